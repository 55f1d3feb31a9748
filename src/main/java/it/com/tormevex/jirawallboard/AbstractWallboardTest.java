/*
 * Base for wallboard tests. One product is shared by all test instances through a static field,
 * and each constructor injects the browser into the new test so it can follow the wallboard link.
 */
package it.com.tormevex.jirawallboard;

import com.atlassian.jira.pageobjects.JiraTestedProduct;
import com.atlassian.pageobjects.PageBinder;
import com.google.inject.Inject;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public abstract class AbstractWallboardTest {
    protected static final JiraTestedProduct jira = new JiraTestedProduct();
    protected final PageBinder pageBinder = jira;

    @Inject
    private WebDriver driver;

    protected AbstractWallboardTest() {
        jira.inject(this);
    }

    protected void gotoWallboardView() {
        driver.findElement(By.linkText("View as Wallboard")).click();
    }
}
