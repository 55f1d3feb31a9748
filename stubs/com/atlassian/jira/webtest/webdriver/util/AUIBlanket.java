// Stand-in for the Jira test library's dialog blanket.
package com.atlassian.jira.webtest.webdriver.util;

import com.atlassian.pageobjects.elements.query.Poller;
import com.google.inject.Inject;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public class AUIBlanket {
    @Inject
    private WebDriver driver;

    public void waitUntilClosed() {
        Poller.waitUntilTrue(() -> driver.findElements(By.className("aui-blanket")).isEmpty());
    }
}
