/*
 * Checks that ak.a, given an id and the application context, still returns an instance while ak.c
 * stays false, and that ak.a() then gives back that same id.
 */
package com.google.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class akTest {
	@Test
	public void failedLoadStillGivesAnInstanceAndTheId() throws Exception {
		assertNotNull(ak.a("app-id", RuntimeEnvironment.getApplication()));
		assertFalse(ak.c);
		assertEquals("app-id", ak.a());
	}
}
