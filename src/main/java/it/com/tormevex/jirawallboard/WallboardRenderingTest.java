/*
 * Browser-driven integration tests that create a dashboard on a freshly restored JIRA instance,
 * add dashboard items or OpenSocial gadgets to it, switch to the wallboard view and check how each
 * kind is rendered there. Each test adds items through addItem, calls the inherited
 * gotoWallboardView, then asserts on the text or DOM of the returned Gadget handles. The
 * dashboardPage field bound in setup is shared by every test and helper, so setup must run before
 * any item is added.
 */
package it.com.tormevex.jirawallboard;

import com.atlassian.jira.functest.framework.RerunIfFailed;
import com.atlassian.jira.functest.rule.RerunIfFailedRule;
import com.atlassian.jira.pageobjects.pages.AddDashboardPage;
import com.atlassian.jira.pageobjects.pages.DashboardPage;
import com.atlassian.jira.webtest.webdriver.util.AUIBlanket;
import com.atlassian.pageobjects.elements.PageElementFinder;
import com.atlassian.pageobjects.elements.query.Poller;
import com.google.inject.Inject;

import it.com.tormevex.gadgets.pages.Gadget;
import it.com.tormevex.gadgets.pages.GadgetsDashboardPage;

import org.hamcrest.Matchers;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.openqa.selenium.By;

import static java.lang.String.format;
import static org.hamcrest.MatcherAssert.assertThat;

public class WallboardRenderingTest extends AbstractWallboardTest {
    private static final String SERVER_SIDE_DASHBOARD_ITEM_NAME = "Server-side with AMD module";
    private static final String LOCAL_DASHBOARD_ITEM_NAME = "New local dashboard item";
    private static final String DASHBOARD_ITEM_NOT_DISPLAYABLE_ON_WALLBOARD = "Dashboard item without wallboard support";
    public static final String ISSUES_IN_PROGRESS_GADGET_NAME = "Issues in progress";
    public static final String DASHBOARD_ITEM_WITH_DESCRIPTION_THAT_REPLACES_GADGET = "New local dashboard item that replaces \"The title of this gadget will be replaced\"";
    /**
     * setup opens and binds this id right after creating a dashboard, so the tests rely on the new
     * dashboard on a blank instance getting this id. The server-side test also expects it in the
     * rendered text.
     */
    public static final int EMPTY_DASHBOARD_ID = 10010;
    private GadgetsDashboardPage dashboardPage;

    @Inject
    private AUIBlanket auiBlanket;

    @Inject
    protected PageElementFinder finder;

    @Rule
    public RerunIfFailedRule rerunIfFailedRule = new RerunIfFailedRule();

    @Before
    public void setup() {
        // Restoring a blank instance first means each test starts with only the dashboard it
        // creates. Flags are cleared and the onboarding dark feature is set so that leftover UI
        // stays out of the assertions.
        jira.backdoor().restoreBlankInstance();
        jira.backdoor().flags().clearFlags();
        jira.backdoor().darkFeatures().enableForSite("jira.onboarding.feature.disabled");
        AddDashboardPage addDashboardPage = jira.quickLoginAsAdmin(AddDashboardPage.class);
        addDashboardPage.setName("test dashboard");

        addDashboardPage.submit();
        // Navigation goes through the stock DashboardPage, then the gadget-aware page object is
        // bound to the same already-loaded dashboard.
        jira.goTo(DashboardPage.class, EMPTY_DASHBOARD_ID);

        dashboardPage = pageBinder.bind(GadgetsDashboardPage.class, EMPTY_DASHBOARD_ID);
    }

    @Test
    @RerunIfFailed("JC-483")
    public void javaScriptDashboardItemIsRendered() throws Exception {
        final Gadget dashboardItem = addItem(LOCAL_DASHBOARD_ITEM_NAME);
        gotoWallboardView();
        assertThatLocalDashboardItemIsRendered(dashboardItem);
    }

    @Test
    @RerunIfFailed("JC-483")
    public void serverSideDashboardItemIsRendered() throws Exception {
        final Gadget dashboardItem = addItem(SERVER_SIDE_DASHBOARD_ITEM_NAME);
        gotoWallboardView();
        assertThat("proper context is passed to the template", dashboardItem.getText(),
                Matchers.containsString(
                        format("Hello world from a server-side dashboard item %s in dashboard %s (view: WALLBOARD)", dashboardItem.getId().replace("gadget-", ""), EMPTY_DASHBOARD_ID)
                ));

        assertThat("amd module is called", dashboardItem.getText(), Matchers.containsString("This dashboard-item got rendered client-side."));
    }

    @Test
    @RerunIfFailed("JC-483")
    public void openSocialDashboardItemIsRenderedAsOpenSocialGadget() throws Exception {
        final Gadget gadget = addItem(ISSUES_IN_PROGRESS_GADGET_NAME);
        gotoWallboardView();
        assertThatOpenSocialGadgetIsRendered(gadget);
    }

    @Test
    @RerunIfFailed("JC-483")
    public void dashboardItemWithDescriptorReplacingOpenSocialGadgetIsRenderedInTheNewWay() throws Exception {
        final Gadget dashboardItem = addItem(DASHBOARD_ITEM_WITH_DESCRIPTION_THAT_REPLACES_GADGET);
        gotoWallboardView();
        assertThat(dashboardItem.getText(), Matchers.containsString("This dashboard-item got rendered client-side."));
    }

    @Test
    @RerunIfFailed("JC-483")
    public void bothOpenSocialGadgetsAndDashboardItemsCanBeRenderedOnWallboard() throws Exception {
        final Gadget dashboardItem = addItem(LOCAL_DASHBOARD_ITEM_NAME);
        final Gadget gadget = addItem(ISSUES_IN_PROGRESS_GADGET_NAME);

        // Columns are zero-based and addItem places items in column 0, so this moves the gadget
        // into the second column. The wallboard then has to show items from more than one column.
        gadget.dragTo(dashboardPage.getColumn(1));

        gotoWallboardView();
        assertThatLocalDashboardItemIsRendered(dashboardItem);
        assertThatOpenSocialGadgetIsRendered(gadget);
    }

    @Test
    @RerunIfFailed("JC-483")
    public void dashboardItemWithUnsatisfiedConditionIsNotRendered() {
        Gadget dashboardItemThatShouldNotBeRendered = addItem(DASHBOARD_ITEM_NOT_DISPLAYABLE_ON_WALLBOARD);
        Gadget localDashboardItem = addItem(LOCAL_DASHBOARD_ITEM_NAME);

        // Confirms that both items really exist on the normal dashboard. Without this check, the
        // later absence on the wallboard could simply mean the item was never added.
        assertThat(dashboardPage.getGadgetsForColumn(0), Matchers.hasSize(2));

        gotoWallboardView();

        assertThat(dashboardPage.gadgetExists(dashboardItemThatShouldNotBeRendered.getId()), Matchers.equalTo(false));
        assertThat(dashboardPage.gadgetExists(localDashboardItem.getId()), Matchers.equalTo(true));
    }

    private Gadget addItem(final String itemName) {
        Gadget dashboardItem = dashboardPage.addItem(itemName);
        // The add-item dialog leaves a modal blanket over the page, and waiting for it to close
        // keeps it from blocking the next click or drag.
        auiBlanket.waitUntilClosed();
        return dashboardItem;
    }

    private void assertThatLocalDashboardItemIsRendered(final Gadget dashboardItem) {
        // On the wallboard, local items report that they cannot be edited and that their view is
        // WALLBOARD. Checking all three strings tells the wallboard view apart from a normal
        // dashboard render.
        assertThat("item is rendered", dashboardItem.getText(), Matchers.containsString("This dashboard-item got rendered client-side."));
        assertThat("items on dashboard are not editable", dashboardItem.getText(), Matchers.containsString("Editable: false"));
        assertThat("the view is WALLBOARD", dashboardItem.getText(), Matchers.containsString("View: WALLBOARD"));
    }

    private void assertThatOpenSocialGadgetIsRendered(final Gadget dashboardItem) {
        // The gadget element appears asynchronously, so the test polls for it first. The check
        // after that requires the element carrying the gadget's id to be an iframe.
        Poller.waitUntilTrue(finder.find(By.id(dashboardItem.getId())).timed().isPresent());

        assertThat("original gadget is displayed in an iFrame", finder.find(By.id(dashboardItem.getId())).getTagName(), Matchers.is("iframe"));
    }
}
