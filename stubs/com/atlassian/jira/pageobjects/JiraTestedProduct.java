// Stand-in for Jira, in memory, and its tested product: backdoor, page binder, HtmlUnit browser.
package com.atlassian.jira.pageobjects;

import com.atlassian.pageobjects.Page;
import com.atlassian.pageobjects.PageBinder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;

public class JiraTestedProduct implements PageBinder {
    private static final int FIRST_DASHBOARD_ID = 10010;
    private static final String SCRIPT = "<script>document.write('This dashboard-item got rendered client-side.<br>"
            + "Editable: false<br>View: %4$s')</script>";
    // The installed items, and how the wallboard shows each.
    private static final String[] ITEMS = {"New local dashboard item", "Server-side with AMD module", "Issues in progress",
            "New local dashboard item that replaces \"The title of this gadget will be replaced\"",
            "Dashboard item without wallboard support"};
    private static final String[] WALLBOARD = {"<div id=%1$s>" + SCRIPT + "</div>",
            "<div id=%1$s>Hello world from a server-side dashboard item %2$d in dashboard %3$d (view: %4$s)" + SCRIPT + "</div>",
            "<iframe id=%1$s></iframe>", "<div id=%1$s>" + SCRIPT + "</div>", ""};

    /**
     * HtmlUnit runs with JavaScript on and loads pages from a local server on a free port, instead
     * of a real browser against a running Jira.
     */
    private final WebDriver driver = new HtmlUnitDriver(true);
    private final Injector injector = Guice.createInjector(binder -> binder.bind(WebDriver.class).toInstance(driver));
    private final List<String> dashboards = new ArrayList<>();
    // Each added item as {number, dashboard, index in ITEMS, column}, the newest first.
    private final List<int[]> gadgets = new ArrayList<>();
    private final HttpServer server;

    public JiraTestedProduct() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Returns this same object, whereas Jira's tested product gives a separate backdoor object for
     * setting up the server remotely.
     */
    public JiraTestedProduct backdoor() {
        return this;
    }

    /**
     * Only empties the in-memory dashboards and items, whereas Jira's backdoor resets the data of
     * the running server.
     */
    public synchronized void restoreBlankInstance() {
        dashboards.clear();
        gadgets.clear();
    }

    // No flags or onboarding here: these change nothing.
    public JiraTestedProduct flags() {
        return this;
    }

    public void clearFlags() {
    }

    public JiraTestedProduct darkFeatures() {
        return this;
    }

    public void enableForSite(String key) {
    }

    // Sign-in is a stand-in: straight to the page.
    public <P extends Page> P quickLoginAsAdmin(Class<P> pageClass) {
        return goTo(pageClass);
    }

    public <P extends Page> P goTo(Class<P> pageClass, Object... args) {
        P page = bind(pageClass, args);
        driver.get("http://127.0.0.1:" + server.getAddress().getPort() + page.getUrl());
        return page;
    }

    @Override
    public <P> P bind(Class<P> pageClass, Object... args) {
        try {
            // Builds the page with the class's first public constructor and injects its fields,
            // without the library's lifecycle steps such as waiting for the page on binding.
            return inject(pageClass.cast(pageClass.getConstructors()[0].newInstance(args)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T inject(T target) {
        injector.injectMembers(target);
        return target;
    }

    // Pages: /create, /dashboard/ID, /add/ID (its dialog), /item/ID/ITEM, /move/GADGET/COLUMN, /wallboard/ID.
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getRawQuery();
        int id = path.length > 2 ? Integer.parseInt(path[2]) : 0;
        String page = null;
        switch (path[1]) {
            case "create":
                if (query == null) {
                    page = "<form><input name=name></form>";
                } else {
                    dashboards.add(URLDecoder.decode(query.split("=")[1], "UTF-8"));
                    id = FIRST_DASHBOARD_ID + dashboards.size() - 1;
                }
                break;
            case "item":
                gadgets.add(0, new int[] {10100 + gadgets.size(), id, Integer.parseInt(path[3]), 0});
                break;
            case "move":
                for (int[] gadget : gadgets) {
                    if (gadget[0] == id) {
                        gadget[3] = Integer.parseInt(path[3]);
                        id = gadget[1];
                    }
                }
                break;
            case "wallboard":
                page = columns(id, "WALLBOARD");
        }
        if (page == null) {
            page = "<h1>" + dashboards.get(id - FIRST_DASHBOARD_ID) + "</h1><a href=/add/" + id
                    + ">Add</a> <a href=/wallboard/" + id + ">View as Wallboard</a>";
            if (path[1].equals("add")) {
                page += "<div class=aui-blanket></div>";
                for (int item = 0; item < ITEMS.length; item++) {
                    page += "<a href=/item/" + id + "/" + item + ">" + ITEMS[item] + "</a>";
                }
            }
            page += columns(id, "DEFAULT");
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(page.getBytes());
        exchange.close();
    }

    // A dashboard's columns: its items by title, or as the wallboard shows them.
    private String columns(int dashboard, String view) {
        String html = "";
        for (int column = 0; column < 2; column++) {
            html += "<div id=column-" + column + " onmouseup='location = \"/move/\" + dragged + \"/" + column + "\"'>";
            for (int[] gadget : gadgets) {
                if (gadget[1] == dashboard && gadget[3] == column) {
                    html += String.format(view.equals("WALLBOARD") ? WALLBOARD[gadget[2]] : "<div class=gadget id=%1$s "
                            + "onmousedown='dragged = %2$d'>%5$s</div>", "gadget-" + gadget[0], gadget[0], gadget[1], view,
                            ITEMS[gadget[2]]);
                }
            }
            html += "</div>";
        }
        return html;
    }
}
