/*
 * Wraps one dashboard item by its element id and looks the element up anew on each call instead of
 * holding it. Text reads and drags therefore act on the page as it is now.
 */
package it.com.tormevex.gadgets.pages;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

public class Gadget {
    private final WebDriver driver;
    private final String id;

    public Gadget(final WebDriver driver, final String id) {
        this.driver = driver;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return driver.findElement(By.id(id)).getText();
    }

    public void dragTo(final WebElement column) {
        // The chain presses on the item, moves to the column and releases there, and perform()
        // runs it as one gesture.
        new Actions(driver).dragAndDrop(driver.findElement(By.id(id)), column).perform();
    }
}
