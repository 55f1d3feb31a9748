// Stand-in for the page objects library's page binder.
package com.atlassian.pageobjects;

public interface PageBinder {
    <P> P bind(Class<P> pageClass, Object... args);
}
