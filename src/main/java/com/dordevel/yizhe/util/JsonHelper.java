/*
 * Holds one lazily created Jackson ObjectMapper and one JsonFactory in static fields shared by
 * every caller, plus a lazily created instance whose fromJson and toJson use them. The mapper
 * skips JSON properties the target class lacks, and both conversions print any exception and
 * return null instead of throwing.
 */
package com.dordevel.yizhe.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringWriter;

public class JsonHelper {

	private static JsonHelper instance;
	private static ObjectMapper objectMapper;
	private static JsonFactory jsonFactory;

	private JsonHelper() {
	}

	public static JsonHelper getInstance() {
		if (instance == null) {
			instance = new JsonHelper();
		}
		return instance;
	}

	public static ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
			objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		}
		return objectMapper;
	}

	public static JsonFactory getJsonFactory() {
		if (jsonFactory == null) {
			jsonFactory = new JsonFactory();
		}
		return jsonFactory;
	}

	public Object fromJson(String src, Class<?> clz) {
		Object v = null;
		try {
			objectMapper = getObjectMapper();
			v = objectMapper.readValue(src, clz);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public String toJson(Object obj) {
		String str = null;
		JsonGenerator jsonGenerator = null;
		try {
			jsonFactory = getJsonFactory();
			objectMapper = getObjectMapper();
			StringWriter strWriter = new StringWriter();
			// Writing through a generator on a StringWriter builds the text in memory; the
			// generator is closed in finally even when writing fails.
			jsonGenerator = jsonFactory.createGenerator(strWriter);
			objectMapper.writeValue(jsonGenerator, obj);
			str = strWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jsonGenerator != null) {
				try {
					jsonGenerator.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return str;
	}

}
