import com.gartatia.selenium.framework.SeleniumDriver;
import com.gartatia.selenium.framework.recovery.TestNgIntegration;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * An example test as a user writes it: the steps live in config/steps.csv, the Java only names them.
 */
public class GreetingTest extends TestNgIntegration {

	@BeforeClass
	public void startBrowser() {
		driver = new SeleniumDriver();
		driver.startDriver("config/runconfig.properties", "config/steps.csv");
	}

	@Test
	public void greetsTheVisitor() {
		driver.runStep("openHome");
		driver.runStep("greet");
	}
}
