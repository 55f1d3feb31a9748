// Stand-in for the page objects library's poller.
package com.atlassian.pageobjects.elements.query;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.openqa.selenium.support.ui.FluentWait;

public class Poller {
    public static void waitUntilTrue(BooleanSupplier condition) {
        new FluentWait<>(condition).withTimeout(Duration.ofSeconds(10)).until(BooleanSupplier::getAsBoolean);
    }
}
