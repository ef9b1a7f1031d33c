package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import bg.lorririo.mobile.data.repository.ConfigTextsRepository;
import bg.lorririo.mobile.data.repository.LoginRepository;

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
        assertNotNull(App.getAppComponent());
        assertSame(app.getApplicationContext(), App.getAppContext());
        assertNotNull(ConfigTextsRepository.getInstance().restService);
        assertNotNull(ConfigTextsRepository.getInstance().restService.restServicesApi);
        assertSame(ConfigTextsRepository.getInstance().restService, LoginRepository.getInstance().restService);
    }
}
