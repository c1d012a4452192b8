/*
 * Checks WrapperUtil.resolveStandbyUrl with and without standby_domain_name in the shared
 * developer info.
 */
package com.peltetra.Util;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.Wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperUtilTest {
	@Test
	public void resolveStandbyUrlSwapsOnlyTheHostAndOnlyWhenAStandbyDomainIsSet() {
		assertEquals("http://127.0.0.1:18090/apikey?a=1", WrapperUtil.resolveStandbyUrl("http://sdk.host:8080/apikey?a=1"));
		// remove returns the old value so that finally can put it back for later tests.
		String standby = Wrapper.getDeveloperInfo().remove("standby_domain_name");
		try {
			assertEquals("http://sdk.host/apikey", WrapperUtil.resolveStandbyUrl("http://sdk.host/apikey"));
		} finally {
			Wrapper.getDeveloperInfo().put("standby_domain_name", standby);
		}
	}
}
