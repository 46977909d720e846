package com.gartatia.selenium.framework.utils.io;

import com.gartatia.selenium.framework.config.CSVColumns;
import com.gartatia.selenium.framework.utils.GeneralUtils;
import com.gartatia.selenium.framework.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;

/**
 * Framework specific library for performing common utilities function.
 */
public class Csv {
	
	/** False when the last CSV source could not be found or loaded. */
	public static boolean isValidCSV = true;
	
	/**
	 * Reads the content of CSV file into a list of a list where each list contains
	 * each value for the row at particular index.
	 */
	public static List<List<String>> readCSV(String sCSVFile) {

		// A missing file clears isValidCSV and fails through Logger.error; an existing one sets it
		// back to true.
		if (new File(sCSVFile).exists()) {

			Logger.debug("CSV file (" + sCSVFile + ") exists");

			isValidCSV = true;

		}

		else {

			isValidCSV = false;

			Logger.error("CSV file (" + sCSVFile + ") doesnot exists in the specified location" +

							"\nGive correct CSV file path in the script constructor, " + "exiting the test..");

		}

		List<List<String>> llCsvData = new ArrayList<List<String>>();

		try {

			BufferedReader bufRdr = new BufferedReader(new FileReader(new File(sCSVFile)));

			// Delegates so that file and resource sources get the same comment, blank-line and
			// one-cell filtering.
			llCsvData = readCSV(bufRdr);

			bufRdr.close();

		}

		catch (IOException e) {

			Logger.error("Exception occurred while reading csv file. Stopping the test. " +

					"\n\tException: " + e.getMessage());

		}

		return llCsvData;

	} // readCSV(String)

	/**
	 * Reads the content of CSV file into a list of a list where each list contains each value for the row at particular index.
	 * @param classLoader [ClassLoader used to load the CSV resource]
	 * @param sCsvFileName [Name of the CSV resource that needs to be read]
	 * @return List<List<String>> [One list per row, holding the cell values of the row]
	 */
	public static List<List<String>> readCSV(ClassLoader classLoader, String sCsvFileName) {

		if(classLoader != null) {

			Logger.debug("Reading from CSV File Location/Name :: " + sCsvFileName);

			// The flag is reset on every call here, so it reflects only this load.
			isValidCSV = true;
		}
		else {
			isValidCSV = false;

			Logger.error("Invalid Classloader to CSV data");
		}
		List<List<String>> llCsvData = new ArrayList<List<String>>();

		try {

			InputStream inCsvStream = classLoader.getResourceAsStream(sCsvFileName);

			if (inCsvStream == null) {
				isValidCSV = false;
				Logger.error("CSV file (" + sCsvFileName + ") is not found in the classpath");
			}

			BufferedReader bufRdr = new BufferedReader(new InputStreamReader(inCsvStream));

			llCsvData = readCSV(bufRdr);

			bufRdr.close();

			inCsvStream.close();

		}

		catch (IOException e) {

			Logger.error("Exception occurred while reading csv file. Stopping the test. " +

					"\n\tException: " + e.getMessage());

		}

		return llCsvData;

	} // readCSV(ClassLoader, String)




	/**
	 * Reads the content of CSV file into a list of a list where each list contains each value for the row at particular index.
	 * 
	 * @param bufRdr <BufferedReader> BufferedReader object to the CSV file which
	 *        needs to be READ.
	 * @return List<List<String>> A list of list where each list represents the
	 *         row of the CSV and each value within the list is the cell value
	 *         of the row.
	 */
	public static List<List<String>> readCSV(BufferedReader bufRdr) {

		if (bufRdr == null) Logger.error("\tInvalid BufferedReader object.");

		ArrayList<List<String>> llCsvData = new ArrayList<List<String>>();

		try {

			String line = null;
			// Each physical line is one row. A quoted value that spans lines is not joined.
			while ((line = bufRdr.readLine()) != null) {
				// Blank lines and lines starting with '#' are treated as comments.
				if (!line.isEmpty() && !line.startsWith("#")) {
					// read line and split the data.
					// split the string summary ignoring the summary as it is
					// surrounded by double quote
					String[] Records = GeneralUtils.splitStringIgnoreEnclosedDelimiter(line, ",", "\"");
					// Create an array list and add the records to the array list.
					ArrayList<String> rowData = new ArrayList<String>(10);
					for (int i = 0; i < Records.length; i++) {
						rowData.add(Records[i]);
					}
					// Rows with fewer than two cells are dropped. For example, "key" alone is
					// skipped but "key,value" is kept.
					if (rowData.size() > 1) {
						llCsvData.add(rowData); // Create the array list of array lists.
					}
				}

			} // while

		} // try

		catch (IOException e) {

			Logger.error("Exception occurred while reading csv file. Stopping the test. " +

					"\n\tException: " + e.getMessage());

		} // catch:IOException

		// The reader is left open here; the callers close it.
		return llCsvData;

	} // readCSV(BufferedReader)

	/**
	 * @param classLoader <ClassLoader> Classloader instance of the CSV file
	 * @param sCsvFileName <String> Name of the CSV file that needs to be read.
	 * @return List<List<String>> A list of list where each list represents the
	 *         row of the CSV and each value within the list is the cell value
	 *         of the row.
	 */
	public static List<List<String>> parseCSV(ClassLoader classLoader, String sCsvFileName) {

		if (classLoader != null) {

			Logger.debug("Reading from CSV File Location/Name :: " + sCsvFileName);

			isValidCSV = true;

		}

		else {

			Logger.error("Invalid Classloader to CSV data");

			isValidCSV = false;

		}

		ArrayList<List<String>> llCsvData = new ArrayList<List<String>>();

		try {

			InputStream inCsvStream = classLoader.getResourceAsStream(sCsvFileName);

			if (inCsvStream == null) {
				isValidCSV = false;
				Logger.error("CSV file (" + sCsvFileName + ") is not found in the classpath");
			}

			BufferedReader bufRdr = new BufferedReader(new InputStreamReader(inCsvStream));

			// Unlike readCSV, commons-csv handles quoting and '#' comments itself and keeps
			// single-cell rows.
			String[][] data = (new CSVParser(bufRdr, new CSVStrategy(',', '"', '#'))).getAllValues();

			for (int i = 0; i < data.length; i++) {

				// Arrays.asList gives fixed-size rows: set works, but add and remove throw
				// UnsupportedOperationException.
				List<String> asList = Arrays.asList(data[i]);

				llCsvData.add(asList);

			} // for:i

			bufRdr.close();

			inCsvStream.close();

		} // try

		catch (IOException e) {

			Logger.error(

			e.getMessage());

		} // catch:IOException

		return llCsvData;

	} // parseCSV(ClassLoader, String)

	/**
	 * @param sCSVFile <String> Path to the CSV file from which the data needs to
	 *        be read.
	 * @return List<List<String>> A list of list where each list represents the row of the CSV and each value within the list is the cell value of the row.
	 */
	public static List<List<String>> parseCSV(String sCSVFile) {

		if (new File(sCSVFile).exists()) {

			Logger.debug("CSV file (" + sCSVFile + ") exists");

			isValidCSV = true;

		}

		else {

			Logger.error("CSV file (" + sCSVFile + ") doesnot exists in the specified location");

			Logger.error("Give correct CSV file path in the script constructor, " + "exiting the test..");

			isValidCSV = false;

		}

		ArrayList<List<String>> llCsvData = new ArrayList<List<String>>();

		try {

			BufferedReader bufRdr = new BufferedReader(new FileReader(new File(sCSVFile)));

			String[][] data = (new CSVParser(bufRdr, new CSVStrategy(',', '"', '#'))).getAllValues();

			for (int i = 0; i < data.length; i++) {

				List<String> asList = Arrays.asList(data[i]);

				llCsvData.add(asList);

			} // for:i

			bufRdr.close();

		} // try

		catch (IOException e) {

			isValidCSV = false;

			Logger.error(e.getMessage());

		}

		return llCsvData;

	} // parseCSV(String)

	/**
	 * Reads data from the list of data for particular stepKey.
	 * @param llData [List<List<String>>] CSV data as a list of a list where each list contains each value for the row at particular index
	 * @param stepKeyName [String] StepKey for which the data needs to be read, eg: "july1@500", etc.
	 * @return List<List<String>> [List of a List containing data for the particular StepKey]
	 */
	public static List<List<String>> readStepKeyData(List<List<String>> llData, String stepKeyName) {

		ArrayList<List<String>> llStepData = new ArrayList<List<String>>(150);

		for (int i = 0; i < llData.size(); i++) {

			// Exact, case-sensitive match on the first cell. Every matching row is kept in file
			// order. Each row needs at least one cell.
			if (llData.get(i).get(CSVColumns.STEPKEY_COL).equals(stepKeyName)) {

				llStepData.add(llData.get(i));

			} // if

		} // for

		return llStepData;

	} // readStepKeyData(List<List<String>>, String)

} // Class: Csv
