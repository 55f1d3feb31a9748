// Stand-in for the page objects library's element finder.
package com.atlassian.pageobjects.elements;

import com.google.inject.Inject;

import java.util.function.BooleanSupplier;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public class PageElementFinder {
    @Inject
    private WebDriver driver;

    public PageElement find(By by) {
        return new PageElement(driver, by);
    }

    public record PageElement(WebDriver driver, By by) {
        // Its own timed view: a condition looks it up anew.
        public PageElement timed() {
            return this;
        }

        public BooleanSupplier isPresent() {
            return () -> !driver.findElements(by).isEmpty();
        }

        public String getTagName() {
            return driver.findElement(by).getTagName();
        }
    }
}
