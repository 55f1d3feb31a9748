/*
 * Drives a dashboard page through the injected browser: it opens the Add dialog, picks an item by
 * its link text, and finds gadgets by column or by id. addItem reads the id of the first gadget in
 * column 0 right after the click, so the returned Gadget names whatever sits on top there.
 */
package it.com.tormevex.gadgets.pages;

import com.atlassian.jira.pageobjects.pages.DashboardPage;
import com.google.inject.Inject;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class GadgetsDashboardPage extends DashboardPage {
    /**
     * The page must be bound through the injector before use, or this field stays null and every
     * lookup throws.
     */
    @Inject
    private WebDriver driver;

    public GadgetsDashboardPage(final int id) {
        super(id);
    }

    // A new item goes on top of the first column.
    public Gadget addItem(final String itemName) {
        driver.findElement(By.linkText("Add")).click();
        driver.findElement(By.linkText(itemName)).click();
        return new Gadget(driver, getGadgetsForColumn(0).get(0).getAttribute("id"));
    }

    public WebElement getColumn(final int column) {
        // Columns carry ids counted from zero, so column 1 is the element with id column-1.
        return driver.findElement(By.id("column-" + column));
    }

    public List<WebElement> getGadgetsForColumn(final int column) {
        return getColumn(column).findElements(By.className("gadget"));
    }

    public boolean gadgetExists(final String id) {
        // findElements gives an empty list rather than throwing when nothing matches, which makes
        // this a presence check.
        return !driver.findElements(By.id(id)).isEmpty();
    }
}
