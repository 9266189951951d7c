package com.lorretix.app.breast_milk.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorretix.app.breast_milk.WithStandIn;
import com.lorretix.app.breast_milk.model.Banner;
import com.lorretix.app.breast_milk.util.DataResult;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;

public class HospitalControllerTest extends WithStandIn {

	@Test
	@SuppressWarnings("unchecked")
	public void theStandInsBannersArriveWithStatusZero() {
		DataResult result = HospitalController.getBannerList("1700000000", "parenting");
		assertEquals(0, result.status);
		List<Banner> banners = (List<Banner>) result.data;
		assertEquals(3, banners.size());
		assertEquals("http://img.milkapp.example/images/banner_1.png", banners.get(0).imgUrl);
		assertEquals("http://m.milkapp.example/promo/expert_online.php", banners.get(0).url);
		// A banner with no page keeps its url as "" rather than null and carries a topic id
		// instead.
		assertEquals("", banners.get(1).url);
		assertEquals(12345, banners.get(1).topicId);
	}

	/**
	 * Runs the banner request while a server from serve is up for its path, and stops that server
	 * in finally, so it is freed even when the call throws.
	 */
	private static DataResult answeredBy(int code, String body) throws Exception {
		HttpServer server = serve("/api/advertising/get_banner_list", code, body);
		try {
			return HospitalController.getBannerList("1700000000", "parenting");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void eachFailureHasItsStatus() throws Exception {
		// a status other than success keeps DataResult's own status and gives an empty list
		DataResult refused = HospitalController.getBannerList("not-a-time", "parenting");
		assertTrue(refused.status != 0);
		assertEquals(new DataResult().status, refused.status);
		assertTrue(((List<?>) refused.data).isEmpty());
		// no status at all: no list either
		DataResult noStatus = answeredBy(200, "{}");
		assertEquals(new DataResult().status, noStatus.status);
		assertNull(noStatus.data);

		// An HTTP 500 gives status 2, and a 200 with no body gives 4.
		assertEquals(2, answeredBy(500, "down").status);
		assertEquals(4, answeredBy(200, null).status);
		// A body that isn't JSON gives 5, with an error text that holds the sent form and ends
		// with the body itself.
		DataResult malformed = answeredBy(200, "<html>");
		assertEquals(5, malformed.status);
		assertTrue(malformed.error.contains("app_id=parenting") && malformed.error.endsWith("<html>"));
		// A success whose data is an object rather than an array also gives 5, and no list.
		DataResult notAList = answeredBy(200, "{\"status\":\"success\",\"data\":{}}");
		assertEquals(5, notAList.status);
		assertNull(notAList.data);

		// Port 1 on the loopback proxy refuses the connection, so no answer arrives at all and the
		// status is 1.
		System.setProperty("http.proxyPort", "1");
		assertEquals(1, HospitalController.getBannerList("1700000000", "parenting").status);
	}
}
