// Stand-in for the Jira test library's mark of a test to rerun once.
package com.atlassian.jira.functest.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RerunIfFailed {
    String value();
}
