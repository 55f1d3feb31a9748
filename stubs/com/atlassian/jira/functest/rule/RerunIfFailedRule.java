// Stand-in for the Jira test library's rule that reruns a marked test once.
package com.atlassian.jira.functest.rule;

import com.atlassian.jira.functest.framework.RerunIfFailed;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class RerunIfFailedRule implements TestRule {
    @Override
    public Statement apply(Statement base, Description description) {
        return description.getAnnotation(RerunIfFailed.class) == null ? base : new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    base.evaluate();
                } catch (Throwable firstFailure) {
                    base.evaluate();
                }
            }
        };
    }
}
