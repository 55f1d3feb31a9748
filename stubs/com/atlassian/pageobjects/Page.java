// Stand-in for the page objects library's page.
package com.atlassian.pageobjects;

public interface Page {
    String getUrl();
}
