/*
 * Checks under Robolectric that the running application is the test subclass, that its static
 * component and context are in place, and that repositories built by hand get their REST services
 * injected.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bg.lorririo.mobile.data.repository.ConfigTextsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The application starts and its dependency graph hands the repositories one RestServices. */
    @Test
    public void applicationBuildsItsGraph() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TestApp);
        assertNotNull(App.getAppComponent());
        assertSame(app.getApplicationContext(), App.getAppContext());
        ConfigTextsRepository texts = new ConfigTextsRepository();
        assertNotNull(texts.restService.restServicesApi);
        // Two separately constructed repositories hold the same RestServices object, so the graph
        // hands out one shared instance rather than a new one per injection.
        assertSame(texts.restService, new ConfigTextsRepository().restService);
    }
}
