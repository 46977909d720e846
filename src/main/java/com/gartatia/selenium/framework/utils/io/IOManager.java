/*
 * Resolves directive text in step data strings against run properties and a caller-owned map.
 * parseData handles one directive kind per string, checking them in a fixed order: brand static
 * data, static data keyed by environment, dynamic data read from the map, SetDynamicData, and then
 * the CID: and BRAND_CID: prefixes. generateDynamicData writes into the same map that
 * GetDynamicData reads, so a SetDynamicData string must be parsed in an earlier call before its
 * key can be fetched. getStepKeysFromConditionalCheckPoint separately picks the step keys of a
 * true or false branch.
 */
package com.gartatia.selenium.framework.utils.io;

import com.gartatia.selenium.framework.config.RunConfigProps;
import com.gartatia.selenium.framework.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IOManager {
	/**
	 * This Method handles to Generate Dynamic Data
	 * @param DynamicString [Dynamic String from DRE]
	 * @param dynamicDataHashMap [HashMap with storing Key value]
	 * @return value [generated Value]
	 */
	public String generateDynamicData(String DynamicString, HashMap<String, String> dynamicDataHashMap) {
		String value = "";
		List<String> list = new ArrayList<String>(20);
		// The capture stops at the first ')', so a directive cannot hold parentheses; GetTime is
		// written with square brackets for that reason.
		Pattern p = Pattern.compile("SetDynamicData\\((.+?)\\)");
		Matcher m = p.matcher(DynamicString);
		while (m.find()) {
			list.add(m.group(1));
		}
		for (int i = 0; i < list.size(); i++) {
			// Tokens[0] is the map key and every later token is a value; the values are joined in
			// order, e.g. "SetDynamicData(id;usr;GetTime[HHmm])" at 14:30 stores id=usr1430.
			String[] Tokens = list.get(i).split(";");

			// A group made only of semicolons, such as ";", splits to zero tokens because trailing
			// empty strings are dropped.
			if (Tokens.length > 0) {
				Logger.debug("tokens found in given dynamic string");
				String Key = Tokens[0];
				String sKeyValue = "";
				ArrayList<String> Values = new ArrayList<String>(100);
				for (int j = 1; j < Tokens.length; j++) {
					Values.add(Tokens[j]);
				}

				for (int j = 0; j < Values.size(); j++) {
					Logger.debug("values : " + Values.get(j));
					if (Values.get(j).toLowerCase().contains("gettime")) {
						// Brackets become parentheses so the GetTime pattern below can match.
						String DateString = Values.get(j).replace("[", "(")
								.replace("]", ")");
						Logger.debug("matched with gettime : " + DateString);
						Pattern p1 = Pattern.compile("GetTime\\((.+?)\\)");
						Matcher m1 = p1.matcher(DateString);

						while (m1.find()) {
							Logger.debug("in group " + m1.group(1));
							String sDateFormat = m1.group(1);

							Logger.debug("Dateformat " + sDateFormat);
							Date d = new Date();
							// The captured text is used as a SimpleDateFormat pattern; an invalid
							// pattern throws IllegalArgumentException, which is not caught here.
							SimpleDateFormat sdf = new SimpleDateFormat(
									sDateFormat);
							String TimeGenerated = sdf.format(d);

							// The whole token is replaced by the time, so other text in the same
							// token, e.g. "x" in "xGetTime[yyyy]", is dropped.
							Values.set(j, TimeGenerated);

						}
					} // if

					sKeyValue = sKeyValue.concat(Values.get(j));

				} // for
				// The returned value joins the values of every directive.
				value = value.concat(sKeyValue);
				// A key set twice keeps the later value.
				dynamicDataHashMap.put(Key, sKeyValue);
			} // if tokens length>0

			else {
				Logger.warning("\tNo tokens found in dynamic string");
			}
		}// end of for list.size

		Logger.debug("\tParsed string : " + value);

		// parseData substitutes this for the whole input string, so text outside the directives is
		// lost.
		return value;
	}
	
	/**
	 * Collects each {...} group and returns the comma-split text between the first and second
	 * colon of the first group containing "true" (or "false" when the flag is false), e.g.
	 * "{true:k1,k2}{false:k3}" with true gives [k1, k2]. A group without a colon is skipped, and
	 * null is returned when no group qualifies.
	 */
	public String[] getStepKeysFromConditionalCheckPoint(String CheckPoint,boolean IsCheckPointPresent){
		List<String> list = new ArrayList<String>(10);
		Pattern p = Pattern.compile("\\{(.+?)\\}");
		Matcher m = p.matcher(CheckPoint);
		while (m.find()) {
			list.add(m.group(1));
		}
		if(IsCheckPointPresent){
			for(int i=0;i<list.size();i++){
				if(list.get(i).toLowerCase().contains("true")){
					String[] Keys=list.get(i).split(":");
					 Logger.debug("\t\tPerforming 'true' step keys");
					try{
						Logger.debug("\t\t\tStep Key : "+Keys[1]);
					 String[] stepKeys=Keys[1].split(",");
					return stepKeys;
					}catch(IndexOutOfBoundsException iob){
						Logger.debug("\tThere are no multiple step keys to execute");
					}
				}
			}
		}
		else if(!IsCheckPointPresent){
			for(int i=0;i<list.size();i++){
				if(list.get(i).toLowerCase().contains("false")){
					String[] Keys=list.get(i).split(":");
					Logger.debug("\t\tPerforming 'false' step keys");
					try{
						Logger.debug("\t\tStep Key : "+Keys[1]);
					String[] StepKeys=Keys[1].split(",");
					return  StepKeys;
					}catch(IndexOutOfBoundsException iob){
						Logger.debug("\tThere are no multiple step keys to execute");
					}
					
				}
			}
		}
		
		return null;
	}

	/**
	 * This Method handles to parse the data based on data provided.return parsed data to script.
	 * @param StaticString [Static String from DRE]
	 * @param env [Pre,Prod,QA]
	 * @param dynamicDataHashMap [hashmap for Key value]
	 * @param runProps [Run configuration holding environment properties, common id properties and brand]
	 * @return StaticString
	 */
	public String parseData(String StaticString,String env,HashMap<String, String> dynamicDataHashMap,RunConfigProps runProps) {
		Properties envProperties = runProps.envProperties;
		Properties commonIdProperties = runProps.commonIdProperties;
		// An empty input returns "", while null is kept to signal a failed lookup.
		if (StaticString == null || StaticString.equals("")) {
			return "";
		}
		// The brand form is tested first because its name also contains "GetStaticData".
		if (StaticString.contains("GetStaticDataForBrand")) {

			if ((runProps.brand == null) || (runProps.brand.isEmpty())) {
				Logger.warning("As BRAND is not provided, can't execute \"GetStaticDataForBrand\". Failing the test case.");
				return null;
			}

			List<String> list = new ArrayList<String>(20);
			Pattern p = Pattern.compile("GetStaticDataForBrand\\((.+?)\\)");
			Matcher m = p.matcher(StaticString);
			while (m.find()) {
				list.add(m.group(1));

			}

			for (int i = 0; i < list.size(); i++) {
				// With env "QA" and brand "b1", GetStaticDataForBrand(url) looks up "QA.b1.url".
				String Retrieved = envProperties.getProperty(env + "." + runProps.brand + "." + list.get(i));

				// One missing or empty property makes the whole result null, discarding earlier
				// replacements.
				if (Retrieved == null || Retrieved.equals("")) {
					return null;
				}
				// String.replace swaps every occurrence, so a repeated directive is resolved once.
				StaticString = StaticString.replace("GetStaticDataForBrand("
						+ list.get(i) + ")", Retrieved);

			}
			Logger.info("Parsed string (GetStaticDataForBrand): " + StaticString);
		} else if (StaticString.contains("GetStaticData")) {

			List<String> list = new ArrayList<String>(20);
			Pattern p = Pattern.compile("GetStaticData\\((.+?)\\)");
			Matcher m = p.matcher(StaticString);
			while (m.find()) {
				list.add(m.group(1));

			}

			for (int i = 0; i < list.size(); i++) {
				// With env "QA", GetStaticData(url) looks up "QA.url".
				String Retrieved = envProperties.getProperty(env + "." + list.get(i));

				if (Retrieved == null || Retrieved.equals("")) {
					return null;
				}
				StaticString = StaticString.replace("GetStaticData("
						+ list.get(i) + ")", Retrieved);

			}
			Logger.info("Parsed string : " + StaticString);
		}

		else if (StaticString.contains("GetDynamicData")) {
			List<String> list = new ArrayList<String>(20);
			Pattern p = Pattern.compile("GetDynamicData\\((.+?)\\)");
			Matcher m = p.matcher(StaticString);
			while (m.find()) {
				list.add(m.group(1));

			}
			for (int i = 0; i < list.size(); i++) {
				String Retrieved = dynamicDataHashMap.get(list.get(i));

				// A key never stored makes the whole result null, as for GetStaticData.
				if (Retrieved == null) {
					return null;
				}
				StaticString = StaticString.replace("GetDynamicData("
						+ list.get(i) + ")", Retrieved);

			}
		} else if (StaticString.contains("SetDynamicData")) {
			StaticString = generateDynamicData(StaticString,
					dynamicDataHashMap);
		}

		else if (StaticString.startsWith("CID:")) {
			// extracting common id from static string after CID:

			String subString = StaticString.substring(4,
					StaticString.length());
			// Only a string starting with the prefix is matched, and everything after "CID:" is
			// the key, so "CID:login" looks up "login".
			String sRetrieved = commonIdProperties.getProperty(subString);
			if (sRetrieved == null || sRetrieved.equals("")) {
				Logger.warning("\tUnalble to find property : "
						+ subString);
				return null;
			}
			StaticString = sRetrieved;

		} else if (StaticString.startsWith("BRAND_CID:")) {
			// extracting common id from static string after BRAND_CID:

			String subString = StaticString.substring(10,
					StaticString.length());
			if ((runProps.brand == null) || (runProps.brand.isEmpty())) {
				Logger.warning("As BRAND is not provided, can't execute \"BRAND_CID\". Failing the test case.");
				return null;
			}
			// With brand "b1", "BRAND_CID:logo" looks up "b1.logo".
			String sRetrieved = commonIdProperties.getProperty(runProps.brand + "." + subString);
			if (sRetrieved == null || sRetrieved.equals("")) {
				Logger.warning("\tUnalble to find Brand specific property : " + runProps.brand + "." + subString);
				return null;
			}
			StaticString = sRetrieved;

		}
		// A string with no recognised directive is returned unchanged.
		return StaticString;
	}
}
