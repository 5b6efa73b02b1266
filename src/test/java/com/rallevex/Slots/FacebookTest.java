/*
 * Tests the Facebook manager against FakeGraph, which records graph requests and answers them
 * through a function that tests can replace: login and logout callbacks driven by the current
 * access token, permission requests, user and friend fetches, feed and Open Graph posts, custom
 * graph calls, dialogs, the like button, and app event logging. Screens the SDK starts for a
 * result are answered as cancelled through Robolectric's activity shadow.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.appevents.AppEventsLogger;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookTest extends GameTestBase
{
	@Before
	public void facebook()
	{
		// FakeGraph is installed before launch, so the requests the activity makes already go to
		// it.
		FakeGraph.install();
		launch();
		// Each test starts logged out; idling lets the token change run its callbacks before the
		// started screens and the game's lines are cleared.
		AccessToken.setCurrentAccessToken(null);
		idle();
		shadowOf(activity).clearNextStartedActivities();
		game();
	}

	private void logIn(String granted, String declined)
	{
		// The token expires an hour from now (3600000 ms); "".split(",") yields one empty string,
		// so an empty list still passes one entry.
		AccessToken.setCurrentAccessToken(new AccessToken("token", "000000000000000", "42",
				Arrays.asList(granted.split(",")), Arrays.asList(declined.split(",")), AccessTokenSource.WEB_VIEW,
				new Date(System.currentTimeMillis() + 3600000L), new Date()));
		// Setting a current token is itself what the game hears as a login success.
		assertEquals("game: nativeLogInSuccessCallBack()\n", game());
	}

	/** The SDK's screen started for a result, answered as the user cancelling it; a dialog's
	 * screen hands back its call's protocol extras. */
	private void cancelFacebookScreen(boolean dialog)
	{
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), screen.intent.getComponent().getClassName());
		// Only a dialog gets a result intent, copied from the started one so that its extras match
		// the call.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, dialog ? new Intent(screen.intent) : null);
	}

	private void cancelFacebookScreen()
	{
		cancelFacebookScreen(false);
	}

	/** Waits for the app events that the logger sends, asking it to send them now. */
	private String awaitEvents(String part) throws InterruptedException
	{
		// Up to 100 rounds 50 ms apart, about five seconds in all, flushing the logger each round
		// so that queued events are sent now.
		for (int i = 0; i < 100; i++)
		{
			AppEventsLogger.newLogger(activity).flush();
			for (String request : FakeGraph.requests)
			{
				if (request.contains(part))
					return request;
			}
			Thread.sleep(50);
		}
		// On timeout the whole request list comes back, so the caller's contains check fails
		// against what was actually sent.
		return FakeGraph.requests.toString();
	}

	private void answer(final String part, final String json)
	{
		// Requests without the part get null.
		FakeGraph.answers = request -> request.contains(part) ? json : null;
	}

	@Test
	public void loginIsCancelledTokenChangesLogInAndLogoutClears()
	{
		// The duplicate is stored only once, as the size check below shows.
		RSFacebookManager.SetReadPermissions(new String[] {"user_friends", "user_friends"});
		// Without a token it returns false and starts the login screen, whose cancel reaches the
		// game as a login failure.
		assertFalse(RSFacebookManager.OpenSessionWithAllowLoginUI(true));
		cancelFacebookScreen();
		assertEquals("game: nativeLogInFailCallBack()\n", game());
		assertEquals(1, RSFacebookManager.readPermissions.size());

		logIn("public_profile,email", "user_photos");
		assertTrue(RSFacebookManager.IsLoggedIn());
		assertTrue(RSFacebookManager.HasGranted("email"));

		RSFacebookManager.DoFBLogOut();
		assertEquals("game: nativeLogOutSuccessCallBack()\n", game());
		// Logging out opens no screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(RSFacebookManager.HasGranted("email"));
		RSFacebookManager.DoFBLogOut();
		// Logging out again while already logged out is reported as a failure.
		assertEquals("game: nativeLogOutFailedCallBack()\n", game());
	}

	@Test
	public void permissionRequestsSkipAnsweredOnesUnlessForced()
	{
		RSFacebookManager manager = RSFacebookManager.GetInstance();
		manager.RequestFBForReadPermission(new String[] {"email"});
		// Asked while logged out, the request fails at once.
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\n", game());

		logIn("public_profile,email", "");
		manager.RequestFBForReadPermission(new String[] {"email"});
		// email is already granted, and asking for it again still ends in the failure callback.
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\n", game());

		// Each of these calls, with true and with false, opens a screen; cancelling both leaves
		// each permission declined.
		manager.GetUserPermission("user_birthday", true);
		cancelFacebookScreen();
		manager.GetUserPermission("publish_actions", false);
		cancelFacebookScreen();
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\ngame: nativeGetUserPermisionFailedCallBack()\n", game());
		assertTrue(RSFacebookManager.HasDeclined("user_birthday"));
		assertTrue(RSFacebookManager.HasDeclined("publish_actions"));

		manager.RequestFBForReadPermission(new String[] {"user_birthday"});
		manager.RequestFBForPublishPermission(new String[] {"publish_actions"});
		// Declined permissions are not asked for again: no screen opens and each call fails.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\ngame: nativeGetUserPermisionFailedCallBack()\n", game());

		manager.ForceFBRequestForReadPermission(new String[] {"user_birthday", "email"});
		cancelFacebookScreen();
		manager.ForceFBRequestForPublishPermission(new String[] {"publish_actions"});
		cancelFacebookScreen();
		manager.ForceFBRequestForReadPermission(new String[] {"email"});
		// Three forced requests give three failure lines; the first two come from the cancelled
		// screens.
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\ngame: nativeGetUserPermisionFailedCallBack()\n"
				+ "game: nativeGetUserPermisionFailedCallBack()\n", game());
	}

	@Test
	public void userDetailsAreFetchedAndReadBack() throws Exception
	{
		RSFacebookManager.PopulateUserDetails();
		// While logged out, the fetch fails at once.
		assertEquals("game: nativeUserDetailsFetchFailedCallBack()\n", game());

		logIn("public_profile,email", "");
		answer("fields=id,name,first_name,last_name,gender,email",
				"{\"id\":\"10 20\",\"name\":\"Anne Bonny\",\"first_name\":\"Anne\",\"last_name\":\"Bonny\",\"email\":\"anne@example.com\"}");
		RSFacebookManager.PopulateUserDetails();
		assertEquals("game: nativeUserDetailsCallBack()\n", awaitGame("game: nativeUserDetailsCallBack()"));
		// The space in the returned id is removed, so "10 20" reads back as "1020".
		assertEquals("1020", RSFacebookManager.GetUserID());
		assertEquals("Anne Bonny", RSFacebookManager.GetUserName());
		assertEquals("anne@example.com", RSFacebookManager.GetEmail());
		// The answer has no gender, so it reads back as an empty string.
		assertEquals("", RSFacebookManager.GetGender());

		FakeGraph.answers = request -> null;
		RSFacebookManager.PopulateUserDetails();
		// With every request left unanswered, the fetch fails.
		assertEquals("game: nativeUserDetailsFetchFailedCallBack()\n", awaitGame("FetchFailed"));
	}

	/**
	 * Builds one page of friend JSON under key, with ids from up to from+count-1, where the entry
	 * with id from+1 has no name; friends("friends", 100, 3) gives ids 100, 101 and 102, with 101
	 * nameless.
	 */
	private static String friends(String key, int from, int count)
	{
		StringBuilder data = new StringBuilder();
		for (int i = from; i < from + count; i++)
			data.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\"").append(i == from + 1 ? "" : ",\"name\":\"Friend " + i + "\"").append("}");
		return "{\"id\":\"42\",\"" + key + "\":{\"data\":[" + data + "]}}";
	}

	@Test
	public void friendsArePagedByTheCountAlreadyCached() throws Exception
	{
		logIn("public_profile,user_friends", "");
		// The fetches block, so they may not run on the UI thread.
		FakeGraph.answers = request -> Looper.getMainLooper().isCurrentThread() ? null
				: request.contains("fields=friends.limit(25).offset(0)") ? friends("friends", 0, 25)
				: request.contains("fields=friends.limit(25).offset(25)") ? friends("friends", 100, 3)
				: request.contains("fields=invitable_friends.limit(50)") ? friends("invitable_friends", 500, 2) : null;

		// The first fetch asks for 25 friends at offset 0 and for the invitable friends.
		RSFacebookManager.PopulateFriendsDetails();
		assertEquals("game: nativeFriendsReceivedCallBack()\ngame: nativeNonPlayingFriendsCallBack()\n", awaitGame("NonPlaying"));
		assertEquals(25, RSFacebookManager.GetFriendsCount());
		// The second fetch's offset is the 25 already cached, so the page of three is appended: 28
		// in all.
		RSFacebookManager.PopulateFriendsDetails();
		assertEquals("game: nativeFriendsReceivedCallBack()\ngame: nativeNonPlayingFriendsCallBack()\n", awaitGame("NonPlaying"));
		assertEquals(28, RSFacebookManager.GetFriendsCount());
		assertEquals(2, RSFacebookManager.GetNonPlayingFriendsCount());
		// Invitable friends are fetched only on the first call.
		assertEquals(1, FakeGraph.requests.stream().filter(r -> r.contains("invitable_friends")).count());

		// Index 26 is the second friend of the second page, id 101.
		assertEquals("101", RSFacebookManager.GetFriendsData()[26]);
		String[] names = RSFacebookManager.GetFriendsName();
		assertEquals("Friend 0", names[0]);
		assertNull(names[1]);
		assertNull(names[27]);
		assertEquals("Friend 500", RSFacebookManager.GetNonPlayingFriendsName(0));
		// The second invitable friend has no name, and index 7 is past the two held; both give "".
		assertEquals("", RSFacebookManager.GetNonPlayingFriendsName(1));
		assertEquals("", RSFacebookManager.GetNonPlayingFriendsID(7));
	}

	@Test
	public void friendsAskForTheirPermissionAndFailWithoutIt()
	{
		logIn("public_profile", "");
		RSFacebookManager.PopulateFriendsDetails();
		// Without user_friends the fetch asks for it first; the cancel fails both friend lists, in
		// an order the test does not fix.
		cancelFacebookScreen();
		String failed = game();
		assertTrue(failed, failed.contains("game: nativeFriendsFailedCallBack()\n")
				&& failed.contains("game: nativeNonPlayingFriendsFailedCallBack()\n"));

		RSFacebookManager.PopulateFriendsDetails();
		// Once the permission is declined, no screen opens and the same failures repeat.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(failed, game());
	}

	@Test
	public void feedPostsNeedPublishActions() throws Exception
	{
		logIn("public_profile", "");
		RSFacebookManager.PublishToFeed(new String[] {"message"}, new String[] {"Big win!"});
		// Posting without publish_actions asks for it first; cancelling leaves it declined.
		cancelFacebookScreen();
		assertTrue(RSFacebookManager.HasDeclined("publish_actions"));
		RSFacebookManager.PublishToFeed(new String[] {"message"}, new String[] {"Big win!"});
		RSFacebookManager.RSPublishOpenGraphStory("me/slots:spin", "reel", "https://slots.example.com/reel");
		RSFacebookManager.RSPublishOpenGraphStoryExplicit("me/slots:spin", "reel", "https://slots.example.com/reel", "Spun", false);
		// While it is declined, these three calls open no screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// With true as its last argument, the background post opens a screen despite the decline;
		// the five calls bring two failure lines in all.
		RSFacebookManager.PublishToFeedInBackground(new String[] {"message"}, new String[] {"Big win!"}, true);
		cancelFacebookScreen();
		assertEquals("game: nativeGetUserPermisionFailedCallBack()\ngame: nativeGetUserPermisionFailedCallBack()\n", game());

		RSFacebookManager.DoFBLogOut();
		assertEquals("game: nativeLogOutSuccessCallBack()\n", game());
		logIn("public_profile,publish_actions", "");
		// Answers only the feed POST under graph version v2.4.
		answer("POST /v2.4/me/feed", "{\"id\":\"42_7\"}");
		RSFacebookManager.PublishToFeed(new String[] {"message"}, new String[] {"Big win!"});
		assertEquals("game: nativePublishedCallBack()\n", awaitGame("nativePublished"));
		// The body is form-encoded, so a space becomes "+" and "!" becomes "%21".
		assertTrue(FakeGraph.find("POST /v2.4/me/feed").contains("message=Big+win%21"));

		answer("POST /v2.4/me/slots:spin", "{\"id\":\"9\"}");
		RSFacebookManager.RSPublishOpenGraphStoryExplicit("me/slots:spin", "reel", "https://slots.example.com/reel", "Spun", false);
		assertEquals("game: nativePublishedCallBack()\n", awaitGame("nativePublished"));
		// The explicit variant sends fb:explicitly_shared with the story.
		assertTrue(FakeGraph.find("POST /v2.4/me/slots:spin").contains("fb:explicitly_shared"));

		FakeGraph.answers = request -> null;
		RSFacebookManager.RSPublishOpenGraphStory("me/slots:spin", "reel", "https://slots.example.com/reel");
		// With no answer, the story post fails.
		assertEquals("game: nativePublishedFailedCallBack()\n", awaitGame("nativePublished"));
	}

	@Test
	public void customGraphCallsSendTheirMethod() throws Exception
	{
		logIn("public_profile", "");
		answer("POST /v2.4/me/scores", "{\"success\":true}");
		// The method "post" is sent as an HTTP POST that carries the parameter values.
		RSFacebookManager.RSCustomGraphAPICall("me/scores", "post", new String[] {"score"}, new String[] {"1200"});
		assertEquals("game: nativeCustomGraphAPICallSuccessCallBack()\n", awaitGame("nativeCustomGraph"));
		assertTrue(FakeGraph.find("POST /v2.4/me/scores").contains("1200"));

		RSFacebookManager.RSCustomGraphAPICall("me/scores", "remove", new String[0], new String[0]);
		// "remove" is sent as DELETE; only the POST is answered, so this call fails.
		assertEquals("game: nativeCustomGraphAPICallFailedCallBack()\n", awaitGame("nativeCustomGraph"));
		assertNotNull(FakeGraph.find("DELETE /v2.4/me/scores"));
	}

	@Test
	public void gameRequestDialogShowsAndItsCancelReachesTheGame()
	{
		RSFacebookManager.InviteFriends("Join me at the slots");
		// A request dialog returns the call's extras, and its cancel reaches the game as an invite
		// failure.
		cancelFacebookScreen(true);
		assertEquals("game: nativeInviteFailedCallBack()\n", game());

		RSFacebookManager.SendAppInviteNativeUIWithAppLinkURL("https://fb.me/slots", "https://slots.example.com/preview.png");
		// The app invite opens no screen and sends the game nothing.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("", game());
	}

	@Test
	public void likeButtonIsPlacedFromTheBottomAndRemoved()
	{
		RSFacebookManager.ShowFBLikeButton("https://www.facebook.com/slots", 300, 200);
		RSFacebookManager.ShowFBLikeButton("https://www.facebook.com/slots", 300, 200);
		View like = findLikeView();
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		// The width is twice the given 300, and the top padding is the display height minus 200
		// plus 50, so 650 on an 800-pixel-high display.
		assertEquals(600, like.getLayoutParams().width);
		assertEquals(size.y - 200 + 50, like.getPaddingTop());

		RSFacebookManager.HideFBLikeButton();
		// Hiding the button detaches the view from its parent.
		assertNull(like.getParent());
	}

	private View findLikeView()
	{
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (content.getChildAt(i) instanceof com.facebook.share.widget.LikeView)
				return content.getChildAt(i);
		}
		return null;
	}

	@Test
	public void purchasesAndEventsAreLogged() throws Exception
	{
		// Every request is answered with success, so logged events are accepted.
		FakeGraph.answers = request -> "{\"success\":true}";
		RSFacebookManager.FbLogPurchase(4.99, "USD", "pack-of-gold");
		RSFacebookManager.FbLogEvent(new String[] {"level"}, new String[] {"7"}, "level_up", 1.0);
		// The purchase is logged as fb_mobile_purchase with the item under "pack"; the custom
		// event keeps its name and its parameters.
		assertTrue(awaitEvents("\"_eventName\":\"fb_mobile_purchase\"").contains("\"pack\":\"pack-of-gold\""));
		assertTrue(awaitEvents("\"_eventName\":\"level_up\"").contains("\"level\":\"7\""));

		// A currency that is not a valid code makes logging the purchase throw.
		assertThrows(IllegalArgumentException.class, () -> RSFacebookManager.FbLogPurchase(1.0, "gold coins", ""));
	}
}
