// Stand-in for the Jira page object of the new dashboard form.
package com.atlassian.jira.pageobjects.pages;

import com.atlassian.pageobjects.Page;
import com.google.inject.Inject;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public class AddDashboardPage implements Page {
    @Inject
    private WebDriver driver;

    @Override
    public String getUrl() {
        return "/create";
    }

    public void setName(String name) {
        driver.findElement(By.name("name")).sendKeys(name);
    }

    public void submit() {
        driver.findElement(By.name("name")).submit();
    }
}
