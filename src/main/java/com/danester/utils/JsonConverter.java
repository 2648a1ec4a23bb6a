package com.danester.utils;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Turns a JSON body into an instance of the given class through its public fields. Properties
 * the class does not declare are skipped. A body that is not JSON of that shape throws IOException.
 */
public class JsonConverter {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static Object convertFromJson(String content, Class<?> clazz) throws IOException {
		return mapper.readValue(content, clazz);
	}
}
