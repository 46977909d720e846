package com.gartatia.selenium.framework;

import com.gartatia.selenium.framework.utils.Logger;
import com.gartatia.selenium.framework.utils.io.Csv;

import java.io.File;

import org.testng.Assert;

/**
 * Selenium Driver implementation (Using STANDARD CSV PARSER utility)
 * 
 */
public class SeleniumDriverUsingStandardCSVParser extends SeleniumDriver {

	/**
	 * A missing file stops the load here, because TestNG's Assert.fail throws before the CSV is
	 * parsed.
	 */
	@Override
	public void loadCSV(String sCsvFile) {

		Logger.debug("CSV File Path: " + sCsvFile);

		File csvFile = new File(sCsvFile);

		if (!csvFile.exists()) {
			Logger.error("Invalid CSV Path: " + csvFile.getAbsolutePath());
			Assert.fail("Invalid CSV Path: " + csvFile.getAbsolutePath());
		}

		// Parses the CSV data.
		csvData = Csv.parseCSV(sCsvFile);
		// Read StepKeys from included CSV files.
		readStepKeysfromIncludedCsvFiles();
	}

	/**
	 * Step keys from included CSV files are read through the same class loader as the main CSV.
	 */
	@Override
	public void loadCSV(String sCsvFileName, ClassLoader classLoader) {

		if (classLoader == null) {
			Logger.error("Invalid classLoader");
		}

		// Parses the CSV data through the class loader.
		csvData = Csv.parseCSV(classLoader, sCsvFileName);
		// Read StepKeys from included CSV files.
		readStepKeysfromIncludedCsvFiles(classLoader);
	}
}
