// Stand-in for the Jira page object of a dashboard.
package com.atlassian.jira.pageobjects.pages;

import com.atlassian.pageobjects.Page;

public class DashboardPage implements Page {
    private final int id;

    public DashboardPage(int id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/dashboard/" + id;
    }
}
