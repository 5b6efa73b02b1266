/*
 * Connects native game code to the Facebook Android SDK for login and logout, permission requests,
 * profile and friends fetches, feed and Open Graph posts, custom Graph calls, game requests, app
 * invites, a Like button and app event logging. All state lives in static fields: the accepted and
 * declined permission sets, the profile map, the two friends lists with their completion flags,
 * and one CallbackManager that every login and dialog handler is registered on. Each outcome
 * reaches native code through a private wrapper near the end, which posts the matching native
 * method to the UI thread. Initialize, run once through GetInstance, has to come before the other
 * static methods, because they dereference the collections, the callback manager and the request
 * dialog that only it creates. Every path also uses SlotsActivity.this_class, so that activity
 * reference must be set first.
 */
package com.rallevex.Slots;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its work is done by static members; the single private instance exists so the class can be
 * handed out as a ResultListner.
 */
public class RSFacebookManager implements ResultListner {
	/**
	 * Permissions asked for at login. SetReadPermissions only adds to this set, so it grows across
	 * calls. The token tracker reuses it to log in again when the token becomes null.
	 */
	public static HashSet<String> readPermissions = null;

	/**
	 * Holds JSONObject entries from the friends edge, added one page of up to 25 at a time. Its
	 * size is the offset for the next page, so removing entries would make the next fetch skip or
	 * repeat friends.
	 */
	public static ArrayList<Object> playingFriends = null;
	/**
	 * Holds JSONObject entries from a single invitable_friends fetch of up to 50.
	 */
	public static ArrayList<Object> invitableFriends = null;

	/**
	 * Set once a list is known to be complete, so PopulateFriendsDetails stops fetching it. Only
	 * Initialize and DoFBLogOut set the flags back to false.
	 */
	static boolean invitableFriendsListComplete;
	static boolean playingFriendsListComplete;

	/**
	 * Fields of the /me response, stored as strings under their JSON keys. The getters below turn
	 * a missing key into an empty string.
	 */
	public static HashMap<String, String> userInfo = null;

	/**
	 * Local record of the user's answers. It is filled from the token after each login result, and
	 * a cancelled dialog adds every permission it asked for to the declined set. Entries are only
	 * cleared by DoFBLogOut.
	 */
	public static HashSet<String> acceptedPermissions = null;
	public static HashSet<String> declinedPermissions = null;
	/**
	 * Reacts to every change of the current token. It is paused around the logout in DoFBLogOut.
	 */
	public static AccessTokenTracker accessTokenTracker;

	/**
	 * Created once in Initialize, with its result handler registered there, so InviteFriends can
	 * reuse it for every request.
	 */
	public static GameRequestDialog requestDialog = null;
	/**
	 * Shared by every login, permission and dialog handler in this class.
	 */
	public static CallbackManager callbackManager;

	private static RSFacebookManager instance = null;

	private static List<HashMap<String, String>> appRequests = null;

	/**
	 * Implemented in native code. The Java side calls these only from the private wrappers near
	 * the end of the class, each inside a runnable posted to the UI thread.
	 */
	public static native void nativeAppInviteCallBack();

	public static native void nativeAppUserIDCallBack(String appRequestUserID);

	public static native void nativeCustomGraphAPICallSuccessCallBack();

	public static native void nativeCustomGraphAPICallFailedCallBack();

	public static native void nativeFriendsFailedCallBack();

	public static native void nativeFriendsReceivedCallBack();

	public static native void nativeGetRequestResponseCallBack();

	public static native void nativeGetUserPermisionFailedCallBack();

	public static native void nativeGetUserPermisionSuccessCallBack();

	public static native void nativeInvitedCallBack(String list);

	public static native void nativeInviteFailedCallBack();

	public static native void nativeLogInFailCallBack();

	public static native void nativeLogInSuccessCallBack();

	public static native void nativeLogOutFailedCallBack();

	public static native void nativeLogOutSuccessCallBack();

	public static native void nativeNonPlayingFriendsCallBack();

	public static native void nativeNonPlayingFriendsFailedCallBack();

	public static native void nativePublishedCallBack();

	public static native void nativePublishedFailedCallBack();

	public static native void nativeUserDetailsCallBack();

	public static native void nativeUserDetailsFetchFailedCallBack();

	public static native void nativeAppInviteFailedCallBack();

	/**
	 * Stays true from the first ShowFBLikeButton until the next HideFBLikeButton. While it is
	 * true, ShowFBLikeButton ignores a new url and position.
	 */
	private static boolean likeViewLoaded = false;
	/**
	 * The one Like view that ShowFBLikeButton attaches to the activity and HideFBLikeButton
	 * removes.
	 */
	private static LikeView likeView = null;
	private static RelativeLayout.LayoutParams layout;
	/**
	 * Computed once per shown view: its width is twice posX and its height is the screen height.
	 */
	private static RelativeLayout.LayoutParams likeViewLayout;

	/**
	 * Private, so the only instance is the one GetInstance makes.
	 */
	private RSFacebookManager() {

	}

	/**
	 * The first call creates the instance and runs Initialize. Being synchronized keeps two
	 * threads from both seeing null and building the state twice. Calling Initialize directly a
	 * second time would replace every collection and the tracker, losing the stored permissions
	 * and friends.
	 */
	public static synchronized RSFacebookManager GetInstance() {
		if (instance == null) {
			instance = new RSFacebookManager();
			RSFacebookManager.Initialize();
		}
		return instance;
	}

	/**
	 * Builds empty collections, the callback manager, the game request dialog bound to
	 * SlotsActivity.this_class, and the token tracker. SlotsActivity.this_class must be non-null
	 * before this runs.
	 */
	public static void Initialize() {

		readPermissions = new HashSet<String>();
		acceptedPermissions = new HashSet<String>();
		declinedPermissions = new HashSet<String>();

		userInfo = new HashMap<String, String>();

		playingFriends = new ArrayList<Object>();
		invitableFriends = new ArrayList<Object>();

		callbackManager = CallbackManager.Factory.create();

		requestDialog = new GameRequestDialog(SlotsActivity.this_class);

		invitableFriendsListComplete = false;
		playingFriendsListComplete = false;

		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken newAccessToken) {

				Log.v("RSFacebookManager", "AccessToken Changed");

				// A null token, after a logout or an expiry, starts a fresh login with the stored
				// read permissions. That is why DoFBLogOut pauses tracking around its own logout.
				if (newAccessToken == null) {
					String[] permissions = readPermissions
							.toArray(new String[readPermissions.size()]);
					RSFacebookManager.DoFBLoginWithPermissions(permissions);
				} else {

					// Permissions of the new token are merged in and never removed. Native code
					// gets a login success for any non-null new token, including the one produced
					// by the refresh in DoFBLoginWithPermissions.
					RSFacebookManager.acceptedPermissions
							.addAll(AccessToken.getCurrentAccessToken()
									.getPermissions());
					RSFacebookManager.LogInSuccessCallBack();

				}

			}
		};

		requestDialog
				.registerCallback(
						callbackManager,
						new FacebookCallback<GameRequestDialog.Result>() {

							@Override
							public void onSuccess(
									GameRequestDialog.Result result) {

								// The recipients list is turned into its List.toString form, for
								// example "[111, 222]", and handed to native code as a single
								// string.
								RSFacebookManager.InvitedCallBack(result
										.getRequestRecipients().toString());
							}

							@Override
							public void onCancel() {
								// A cancelled dialog and an error both reach native code as the
								// same invite failure.
								RSFacebookManager.InviteFailedCallBack();

							}

							@Override
							public void onError(FacebookException error) {
								RSFacebookManager.InviteFailedCallBack();

							}

						}

				);

	}

	/**
	 * True whenever the SDK holds a current token. No profile or friends data has to be loaded for
	 * this.
	 */
	public static boolean IsLoggedIn() {

		return AccessToken.getCurrentAccessToken() != null;
	}

	/**
	 * Duplicates collapse in the set. A null array throws, and Initialize must have run first,
	 * because readPermissions is null until then.
	 */
	public static void SetReadPermissions(String[] _permissions) {

		HashSet<String> permissionSet = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			permissionSet.add(_permissions[i]);
		}

		RSFacebookManager.readPermissions.addAll(permissionSet);

	}

	/**
	 * The result tells only whether a token existed before the call. The outcome of the login or
	 * refresh that both branches start arrives later through the native login callbacks.
	 */
	public static boolean OpenSessionWithAllowLoginUI(boolean allowLoginUI) {

		if (AccessToken.getCurrentAccessToken() == null) {
			RSFacebookManager.DoFBLoginWithPermissions();
			return false;
		} else {
			RSFacebookManager.DoFBLoginWithPermissions();
			return true;

		}

	}

	/**
	 * "email" and "public_profile" are always added, so ["user_friends"] becomes {user_friends,
	 * email, public_profile}. The work runs on the UI thread. With no token it opens the login
	 * flow; with a token it only refreshes, and that result comes back through the tracker.
	 */
	public static void DoFBLoginWithPermissions(String[] _permissions) {

		final HashSet<String> permissionSet = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			permissionSet.add(_permissions[i]);
		}
		permissionSet.add("email");
		permissionSet.add("public_profile");

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				SlotsActivity cont = SlotsActivity.this_class;

				if (AccessToken.getCurrentAccessToken() == null) {

					// The handler is registered just before each login on the shared callback
					// manager. The permission methods below register their own handlers in the
					// same way before their own logins.
					LoginManager.getInstance().registerCallback(
							callbackManager,
							new FacebookCallback<LoginResult>() {

								@Override
								public void onSuccess(LoginResult loginResult) {

									// Both sets are read from the token that the finished login
									// installed, not from the requested set, so partly granted
									// requests are recorded correctly.
									RSFacebookManager.acceptedPermissions
											.addAll(AccessToken
													.getCurrentAccessToken()
													.getPermissions());
									RSFacebookManager.declinedPermissions
											.addAll(AccessToken
													.getCurrentAccessToken()
													.getDeclinedPermissions());

									Log.v("RSFacebookManager", "Login Successful");

									RSFacebookManager.LogInSuccessCallBack();
								}

								@Override
								public void onCancel() {
									Log.v("RSFacebookManager", "Login Cancelled ");
									// A cancelled login leaves both permission sets unchanged and
									// reports only the failure.
									RSFacebookManager.LogInFailCallBack();
								}

								@Override
								public void onError(FacebookException exception) {
									Log.v("RSFacebookManager", "Login Failed with error: ");
									exception.printStackTrace();
									RSFacebookManager.LogInFailCallBack();
								}

							});

					LoginManager.getInstance().logInWithReadPermissions(cont,
							permissionSet);
				} else {
					// No handler is attached to the refresh. Its result shows up only if the
					// tracker sees the current token change.
					AccessToken.refreshCurrentAccessTokenAsync();

				}
			}
		});

	}

	/**
	 * Does nothing while readPermissions is null, which is the case before Initialize. Otherwise
	 * the stored set goes through the array overload, which adds email and public_profile.
	 */
	public static void DoFBLoginWithPermissions() {

		if (RSFacebookManager.readPermissions != null) {
			String[] permissions = RSFacebookManager.readPermissions
					.toArray(new String[RSFacebookManager.readPermissions
							.size()]);

			RSFacebookManager.DoFBLoginWithPermissions(permissions);
		}

	}

	/**
	 * Same effect as DoFBLogOut.
	 */
	public static void CloseSession() {
		DoFBLogOut();
	}

	/**
	 * Clears every cached answer, the profile and both friends lists, and resets the completion
	 * flags, so the next PopulateFriendsDetails starts again at offset 0. With no token it reports
	 * a logout failure and changes nothing.
	 */
	public static void DoFBLogOut() {
		if (AccessToken.getCurrentAccessToken() != null) {

			RSFacebookManager.acceptedPermissions.clear();
			RSFacebookManager.declinedPermissions.clear();

			RSFacebookManager.userInfo.clear();

			RSFacebookManager.playingFriends.clear();
			RSFacebookManager.invitableFriends.clear();

			playingFriendsListComplete = false;
			invitableFriendsListComplete = false;

			// The tracker would start a new login on the null token, so it does not hear this
			// logout.
			accessTokenTracker.stopTracking();
			LoginManager.getInstance().logOut();
			accessTokenTracker.startTracking();

			RSFacebookManager.LogOutSuccessCallBack();

		} else {

			Log.v("RSFacebookManager", "Do FB Login");

			RSFacebookManager.LogOutFailCallBack();

		}

	}

	/**
	 * Wraps the single permission in a one-element array. isRead chooses between the read and the
	 * publish request.
	 */
	public void GetUserPermission(String permission, boolean isRead) {

		HashSet<String> perm = new HashSet<String>();
		perm.add(permission);

		if (isRead) {
			RequestFBForReadPermission(perm.toArray(new String[perm.size()]));
		} else {
			RequestFBForPublishPermission(perm.toArray(new String[perm.size()]));
		}

	}

	/**
	 * Only permissions the user has not yet answered are sent. For example, ["email",
	 * "user_friends"] with email already accepted asks only for user_friends. A declined
	 * permission is never asked again by this method; the Force variants skip only accepted ones.
	 */
	public void RequestFBForReadPermission(String[] _permissions) {

		final HashSet<String> readPermission = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			readPermission.add(_permissions[i]);
		}

		if (AccessToken.getCurrentAccessToken() != null) {

			Iterator<String> iter = readPermission.iterator();

			// skip permissions the user already answered
			while (iter.hasNext()) {
				String permission = iter.next();

				if (RSFacebookManager.acceptedPermissions.contains(permission)) {

					iter.remove();
				} else if (RSFacebookManager.declinedPermissions
						.contains(permission)) {

					iter.remove();
				}
			}

			// An empty set after filtering reports failure at once, even when every permission was
			// already granted.
			if (readPermission.isEmpty()) {

				RSFacebookManager.GetUserPermisionFailedCallBack();
			} else {

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());
								RSFacebookManager.GetUserPermisionSuccessCallBack();
							}

							@Override
							public void onCancel() {
								// Every permission still in the request is marked declined, so
								// later non-forced requests skip it.
								RSFacebookManager.declinedPermissions
										.addAll(readPermission);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				// A logged-in user gets the SDK login flow again with only the new permissions.
				// The handler registered just above receives its result.
				LoginManager.getInstance().logInWithReadPermissions(
						SlotsActivity.this_class, readPermission);

			}
		} else {
			Log.v("RSFacebookManager", "Do FB Login");
			RSFacebookManager.GetUserPermisionFailedCallBack();

		}

	}

	/**
	 * Works the same way as the read request, but asks through logInWithPublishPermissions.
	 */
	public void RequestFBForPublishPermission(String[] _permissions) {
		final HashSet<String> publishPermission = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			publishPermission.add(_permissions[i]);
		}

		if (AccessToken.getCurrentAccessToken() != null) {

			Iterator<String> iter = publishPermission.iterator();

			// skip permissions the user already answered
			while (iter.hasNext()) {
				String permission = iter.next();

				if (RSFacebookManager.acceptedPermissions.contains(permission)) {

					iter.remove();
				} else if (RSFacebookManager.declinedPermissions
						.contains(permission)) {

					iter.remove();
				}
			}

			if (publishPermission.isEmpty()) {

				RSFacebookManager.GetUserPermisionFailedCallBack();
			} else {

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());
								RSFacebookManager.GetUserPermisionSuccessCallBack();
							}

							@Override
							public void onCancel() {
								// Marks the whole remaining set as declined, as the read variant
								// does.
								RSFacebookManager.declinedPermissions
										.addAll(publishPermission);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				LoginManager.getInstance().logInWithPublishPermissions(
						SlotsActivity.this_class, publishPermission);

			}
		} else {
			Log.v("RSFacebookManager", "Do FB Login");
			RSFacebookManager.GetUserPermisionFailedCallBack();

		}

	}

	/**
	 * Unlike RequestFBForReadPermission, this removes only accepted permissions, so a declined one
	 * is asked for again. A cancel adds it to the declined set again, which has no effect on a
	 * set.
	 */
	public void ForceFBRequestForReadPermission(String[] _permissions) {
		final HashSet<String> forceReadPermission = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			forceReadPermission.add(_permissions[i]);
		}

		if (AccessToken.getCurrentAccessToken() != null) {

			Iterator<String> iter = forceReadPermission.iterator();

			while (iter.hasNext()) {
				String permission = iter.next();

				if (RSFacebookManager.acceptedPermissions.contains(permission)) {

					iter.remove();
				}

			}

			// Fails at once only when everything requested is already accepted.
			if (forceReadPermission.isEmpty()) {

				RSFacebookManager.GetUserPermisionFailedCallBack();
			} else {

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());

								RSFacebookManager.GetUserPermisionSuccessCallBack();
							}

							@Override
							public void onCancel() {
								RSFacebookManager.declinedPermissions
										.addAll(forceReadPermission);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				SlotsActivity context = SlotsActivity.this_class;
				LoginManager.getInstance().logInWithReadPermissions(context,
						forceReadPermission);
			}
		} else {
			Log.v("RSFacebookManager", "Do FB login");
			RSFacebookManager.GetUserPermisionFailedCallBack();

		}

	}

	/**
	 * Publish counterpart of ForceFBRequestForReadPermission: declined permissions are asked again
	 * and accepted ones are skipped.
	 */
	public void ForceFBRequestForPublishPermission(String[] _permissions) {
		final HashSet<String> forcePublishPermission = new HashSet<String>();

		for (int i = 0; i < _permissions.length; i++) {
			forcePublishPermission.add(_permissions[i]);
		}

		if (AccessToken.getCurrentAccessToken() != null) {

			Iterator<String> iter = forcePublishPermission.iterator();

			while (iter.hasNext()) {
				String permission = iter.next();

				if (RSFacebookManager.acceptedPermissions.contains(permission)) {

					iter.remove();
				}

			}

			if (forcePublishPermission.isEmpty()) {

				RSFacebookManager.GetUserPermisionFailedCallBack();
			} else {

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());

								RSFacebookManager.GetUserPermisionSuccessCallBack();
							}

							@Override
							public void onCancel() {
								RSFacebookManager.declinedPermissions
										.addAll(forcePublishPermission);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				SlotsActivity context = SlotsActivity.this_class;
				LoginManager.getInstance().logInWithPublishPermissions(context,
						forcePublishPermission);
			}
		} else {
			Log.v("RSFacebookManager", "Do FB login");
			RSFacebookManager.GetUserPermisionFailedCallBack();

		}

	}

	/**
	 * Sends one asynchronous /me request for six fields from the UI thread. Each key in the
	 * response is copied into userInfo. Keys missing from a later response keep their earlier
	 * values until logout clears the map.
	 */
	public static void PopulateUserDetails() {
		// start task to populate details

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				if (AccessToken.getCurrentAccessToken() != null) {

					Bundle parameters = new Bundle();
					parameters.putString("fields",
							"id,name,first_name,last_name,gender,email");
					GraphRequest request = GraphRequest.newMeRequest(
							AccessToken.getCurrentAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {

								@Override
								public void onCompleted(JSONObject object,
										GraphResponse response) {

									if (response.getError() == null) {

										Iterator<?> keys = object.keys();

										while (keys.hasNext()) {
											String key = (String) keys.next();
											// Starts as an empty string, so a key whose getString
											// throws is still stored, as "".
											String value = new String();
											try {
												value = object.getString(key);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											RSFacebookManager.userInfo.put(key,
													value);

										}

										// Success is reported after the whole map is filled, so
										// native code can read every getter at once.
										RSFacebookManager.UserDetailsCallBack();

									} else {
										// some problem occurred here...
										RSFacebookManager.UserDetailsFetchFailedCallBack();

									}

								}

							});

					request.setParameters(parameters);
					request.executeAsync();

				} else {
					Log.v("RSFacebookManager", "Do FB login");
					// Without a token no request is sent, and native code gets only the failure.
					RSFacebookManager.UserDetailsFetchFailedCallBack();

				}

			}
		});

	}

	/**
	 * This and the getters below read only the cached map, so they return "" until
	 * PopulateUserDetails has completed.
	 */
	public static String GetUserName() {
		return RSFacebookManager.userInfo.get("name") != null ? RSFacebookManager.userInfo
				.get("name") : "";

	}

	public static String GetUserID() {

		// Spaces are removed from the stored id before it is returned.
		return RSFacebookManager.userInfo.get("id") != null ? RSFacebookManager.userInfo
				.get("id").replaceAll(" ", "") : "";
	}

	public static String GetEmail() {
		return RSFacebookManager.userInfo.get("email") != null ? RSFacebookManager.userInfo
				.get("email") : "";
	}

	public static String GetFirstName() {

		return RSFacebookManager.userInfo.get("first_name") != null ? RSFacebookManager.userInfo
				.get("first_name") : "";
	}

	public static String GetLastName() {
		return RSFacebookManager.userInfo.get("last_name") != null ? RSFacebookManager.userInfo
				.get("last_name") : "";
	}

	public static String GetGender() {
		return RSFacebookManager.userInfo.get("gender") != null ? RSFacebookManager.userInfo
				.get("gender") : "";
	}

	/**
	 * Answers from the local set only; no request is sent to the SDK.
	 */
	public static boolean HasGranted(String permission) {

		return RSFacebookManager.acceptedPermissions.contains(permission);
	}

	public static boolean HasDeclined(String permission) {
		return RSFacebookManager.declinedPermissions.contains(permission);
	}

	/**
	 * Runs on the UI thread. If user_friends has not been answered, it starts a permission login
	 * whose success handler calls this method again. Once the permission is granted, both list
	 * fetches run one after the other on AsyncTask.SERIAL_EXECUTOR, and the results reach native
	 * code through the wrappers.
	 */
	public static void PopulateFriendsDetails() {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {

			// These fields belong to this call's runnable and are set by the graph handlers below.
			// They let a page that arrived in this call trigger FriendsCallBack even while the
			// full list is still incomplete.
			boolean friendListRecieived = false;
			boolean invitableFriendsReceived = false;

			public void run() {
				if (AccessToken.getCurrentAccessToken() != null) {

					// ask for user_friends if the user has not answered yet
					if (!RSFacebookManager.acceptedPermissions
							.contains("user_friends")
							&& !RSFacebookManager.declinedPermissions
									.contains("user_friends")) {

						HashSet<String> userFriendPermissions = new HashSet<String>();

						userFriendPermissions.add("user_friends");

						LoginManager.getInstance().registerCallback(
								callbackManager,
								new FacebookCallback<LoginResult>() {

									@Override
									public void onSuccess(
											LoginResult loginResult) {
										RSFacebookManager.acceptedPermissions
												.addAll(AccessToken
														.getCurrentAccessToken()
														.getPermissions());
										RSFacebookManager.declinedPermissions
												.addAll(AccessToken
														.getCurrentAccessToken()
														.getDeclinedPermissions());
										RSFacebookManager.GetUserPermisionSuccessCallBack();

										// Calls itself again after the dialog. A grant now takes
										// the fetch branch, and a denial recorded in the token
										// takes the declined branch.
										RSFacebookManager
												.PopulateFriendsDetails();
									}

									@Override
									public void onCancel() {
										// The cancel is recorded as a decline, so later calls take
										// the failure branch without asking again.
										RSFacebookManager.declinedPermissions
												.addAll(userFriendPermissions);
										RSFacebookManager.FriendsFailedCallBack();
										RSFacebookManager
												.NonPlayingFriendsFailedCallBack();
										RSFacebookManager.GetUserPermisionFailedCallBack();
									}

									@Override
									public void onError(
											FacebookException exception) {
										RSFacebookManager.GetUserPermisionFailedCallBack();

										RSFacebookManager.FriendsFailedCallBack();
										RSFacebookManager
												.NonPlayingFriendsFailedCallBack();

									}

								});

						SlotsActivity cont = SlotsActivity.this_class;
						LoginManager.getInstance().logInWithReadPermissions(
								cont, userFriendPermissions);

					}

					// These checks run right after the permission login was started. When it was
					// only just asked for, neither set contains it yet, so this call ends quietly
					// and the login handlers report the result.
					if (RSFacebookManager.declinedPermissions
							.contains("user_friends")) {

						RSFacebookManager.FriendsFailedCallBack();
						RSFacebookManager.NonPlayingFriendsFailedCallBack();
						RSFacebookManager.GetUserPermisionFailedCallBack();

					} else if (RSFacebookManager.acceptedPermissions
							.contains("user_friends")) {
						// The two fetches block, so they run one call at a time on a background thread.
						AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
							public void run() {

								if (playingFriendsListComplete == false) {
									// fetch friends 25 at a time

									Bundle playingFriendsParameterDict = new Bundle();

									// The offset is the number of entries already stored. After
									// one full page the next call asks for
									// friends.limit(25).offset(25).
									playingFriendsParameterDict.putString("fields",
											"friends.limit(25).offset("
													+ playingFriends.size() + ")");

									GraphRequest friendsrequest = GraphRequest
											.newMeRequest(
													AccessToken.getCurrentAccessToken(),
													new GraphRequest.GraphJSONObjectCallback() {

														@Override
														public void onCompleted(
																JSONObject object,
																GraphResponse response) {

															if (response.getError() == null) {
																try {

																	JSONArray friendsResponseArray = response
																			.getJSONObject()
																			.getJSONObject(
																					"friends")
																			.getJSONArray(
																					"data");

																	for (int i = 0; i < friendsResponseArray
																			.length(); i++) {

																		JSONObject jsonobject = friendsResponseArray
																				.getJSONObject(i);

																		RSFacebookManager.playingFriends
																				.add(jsonobject);

																	}

																	// Only a page shorter than 25 ends the list. With 60
																	// friends, three calls receive 25, 25 and 10
																	// entries, and the third sets the flag. With exactly
																	// 50, a third call gets an empty page and sets it
																	// then.
																	if (friendsResponseArray
																			.length() < 25) {
																		playingFriendsListComplete = true;

																	}
																	// Set even for an empty page, as long as the
																	// response parsed.
																	friendListRecieived = true;

																} catch (JSONException e) {
																	e.printStackTrace();
																}

															} else {
																// some problem occurred
																// here...
																RSFacebookManager.FriendsFailedCallBack();
															}

														}
													});

									friendsrequest.setParameters(playingFriendsParameterDict);
									// allow the blocking request on this thread
									StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
											.permitAll().build();
									// The relaxed policy stays in force for this thread after this
									// request.
									StrictMode.setThreadPolicy(policy);
									// The request blocks until its callback has run, so the flags checked
									// at the end of this run are already updated.
									friendsrequest.executeAndWait();

								}

								if (invitableFriendsListComplete == false) {
									// fetch the friends who can be invited

									Bundle invitableFriendsParameterDict = new Bundle();

									// One request for up to 50 entries with no offset. It is never
									// paged.
									invitableFriendsParameterDict.putString("fields",
											"invitable_friends.limit(50)");

									GraphRequest invitableFriendsRequest = GraphRequest
											.newMeRequest(
													AccessToken.getCurrentAccessToken(),
													new GraphRequest.GraphJSONObjectCallback() {

														@Override
														public void onCompleted(
																JSONObject object,
																GraphResponse response) {

															if (response.getError() == null) {

																JSONArray invitableFriendsResponseArray;
																try {

																	invitableFriendsResponseArray = response
																			.getJSONObject()
																			.getJSONObject(
																					"invitable_friends")
																			.getJSONArray(
																					"data");

																	JSONObject jsonobject;

																	for (int i = 0; i < invitableFriendsResponseArray
																			.length(); i++) {
																		try {
																			// A bad entry is skipped and the loop goes on with
																			// the next one.
																			jsonobject = invitableFriendsResponseArray
																					.getJSONObject(i);

																			RSFacebookManager.invitableFriends
																					.add(jsonobject);

																		} catch (JSONException e) {
																			e.printStackTrace();
																		}

																	}

																	// Marked complete after the first parsed response
																	// whatever its size, so at most 50 invitable friends
																	// are stored until logout resets the flag.
																	invitableFriendsListComplete = true;

																	invitableFriendsReceived = true;
																} catch (JSONException e) {
																	e.printStackTrace();
																}

															} else {
																// some problem
																// occurred
																// here...
																RSFacebookManager
																		.NonPlayingFriendsFailedCallBack();
															}

														}
													});
									invitableFriendsRequest
											.setParameters(invitableFriendsParameterDict);

									// allow the blocking request on this thread
									StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
											.permitAll().build();
									StrictMode.setThreadPolicy(policy);

									invitableFriendsRequest.executeAndWait();

								}

								// Success is reported when this call received data or an earlier
								// call finished the list. So once a list is complete, later calls
								// report success straight from the cache without sending a
								// request.
								if (playingFriendsListComplete || friendListRecieived)
									RSFacebookManager.FriendsCallBack();

								if (invitableFriendsListComplete
										|| invitableFriendsReceived)
									RSFacebookManager.NonPlayingFriendsCallBack();
							}
						});

					}

				}

				else {

					Log.v("RSFacebookManager", "Login to FB");

					// Both list failures are sent when there is no token.
					RSFacebookManager.FriendsFailedCallBack();
					RSFacebookManager.NonPlayingFriendsFailedCallBack();

				}

			}

		});

	}

	/**
	 * Ids are returned in the order the pages arrived. An entry without an id leaves a null slot
	 * at its index.
	 */
	public static String[] GetFriendsData() {

		String[] arr = new String[playingFriends.size()];

		// Wraps the stored JSONObjects so they can be read by index.
		JSONArray mJSONArray = new JSONArray(playingFriends);
		String id;
		for (int i = 0; i < playingFriends.size(); i++) {

			try {

				id = ((JSONObject) mJSONArray.get(i)).getString("id");
				arr[i] = id;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return arr;

	}

	/**
	 * The try surrounds the whole loop, so the first entry without a name stops the loop, and that
	 * slot and all later ones stay null.
	 */
	public static String[] GetFriendsName() {

		String[] arr = new String[playingFriends.size()];

		JSONArray mJSONArray = new JSONArray(playingFriends);
		String name;
		try {
			for (int i = 0; i < playingFriends.size(); i++) {

				name = ((JSONObject) mJSONArray.get(i)).getString("name");
				arr[i] = name;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arr;

	}

	/**
	 * Counts only the pages fetched so far, which may be less than the user's full friends list.
	 */
	public static int GetFriendsCount() {
		return playingFriends.size();
	}

	/**
	 * key and value are paired by index, so value needs at least key.length entries. With
	 * publish_actions accepted it posts to me/feed. If the permission is not declined, or
	 * forceRequest is set, it asks for the permission and calls itself again on success. If it is
	 * declined and not forced, nothing happens and no callback is sent.
	 */
	public static void PublishToFeedInBackground(final String[] key,
			final String[] value, final boolean forceRequest) {

		final JSONObject _postParameter = new JSONObject();

		for (int i = 0; i < key.length; i++) {
			try {
				// Each pair becomes a string field of the JSON body posted to the feed.
				_postParameter.put(key[i], value[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (AccessToken.getCurrentAccessToken() != null) {

			if (RSFacebookManager.acceptedPermissions
					.contains("publish_actions")) {
				SlotsActivity.this_class.runOnUiThread(new Runnable() {
					public void run() {

						GraphRequest request = GraphRequest.newPostRequest(
								AccessToken.getCurrentAccessToken(),
								"me/feed",
								_postParameter,
								new GraphRequest.Callback() {

									@Override
									public void onCompleted(
											GraphResponse response) {
										// Any Graph error, including a refused post, goes to the
										// publish failure callback.
										if (response.getError() == null) {
											RSFacebookManager.FBFeedPublishSuccessCallback();

										} else {
											RSFacebookManager.FBFeedPublishFailedCallback();

										}

									}

								});

						request.executeAsync();
					}
				});

			} else if (!RSFacebookManager.declinedPermissions
					.contains("publish_actions") || forceRequest) {

				HashSet<String> publishPermissionsList = new HashSet<String>();
				publishPermissionsList.add("publish_actions");

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken.getCurrentAccessToken().getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());
								// Reports the permission result before retrying, so native code
								// receives a permission callback and later a publish callback.
								RSFacebookManager.GetUserPermisionSuccessCallBack();

								// retry the post now that the permission was asked for
								RSFacebookManager.PublishToFeedInBackground(key, value, forceRequest);
							}

							@Override
							public void onCancel() {
								RSFacebookManager.declinedPermissions
										.addAll(publishPermissionsList);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				SlotsActivity cont = SlotsActivity.this_class;
				LoginManager.getInstance().logInWithPublishPermissions(
						cont, publishPermissionsList);

			}
		} else {
			Log.v("RSFacebookManager", "Login to FB");

			// Without a token native code gets a publish failure at once.
			RSFacebookManager.FBFeedPublishFailedCallback();

		}

	}

	/**
	 * Never forced, so once publish_actions is declined this call does nothing.
	 */
	public static void PublishToFeed(String[] key, String[] value) {
		RSFacebookManager.PublishToFeedInBackground(key, value, false);
	}

	/*
	 * ================ Open Graph Story Part=============================
	 */

	public static void RSPublishOpenGraphStory(final String productURL,
			String actionPostFix, String actionURL) {

		// Sends a POST to the productURL path with the single parameter actionPostFix set to
		// actionURL. A declined publish_actions sends nothing and reports nothing. An unanswered
		// one asks first and calls this method again on success. With no token it only logs.
		final Bundle params = new Bundle();
		params.putString(actionPostFix, actionURL);

		if (AccessToken.getCurrentAccessToken() != null) {

			// This branch is empty on purpose: a declined permission means no request and no
			// callback.
			if (RSFacebookManager.declinedPermissions
					.contains("publish_actions")) {

			} else if (RSFacebookManager.acceptedPermissions
					.contains("publish_actions")) {

				SlotsActivity.this_class.runOnUiThread(new Runnable() {
					public void run() {
						GraphRequest ogExplicitRequest = new GraphRequest(
								AccessToken.getCurrentAccessToken(),
								productURL, params, HttpMethod.POST,
								new GraphRequest.Callback() {
									@Override
									public void onCompleted(
											GraphResponse response) {
										if (response.getError() == null) {
											RSFacebookManager
													.FBFeedPublishSuccessCallback();

										} else {
											RSFacebookManager
													.FBFeedPublishFailedCallback();

										}
									}
								});
						ogExplicitRequest.executeAsync();
					}
				});
			} else {
				HashSet<String> publishPermissions = new HashSet<String>();
				publishPermissions.add("publish_actions");

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());
								RSFacebookManager.GetUserPermisionSuccessCallBack();

								// The arguments are captured from the enclosing call, so the retry
								// posts the same story.
								RSFacebookManager.RSPublishOpenGraphStory(
										productURL, actionPostFix, actionURL);
							}

							@Override
							public void onCancel() {
								RSFacebookManager.declinedPermissions
										.addAll(publishPermissions);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				LoginManager.getInstance().logInWithPublishPermissions(
						SlotsActivity.this_class, publishPermissions);
			}
		} else {
			// Without a token nothing is sent and no native callback fires.
			Log.v("RSFacebookManager", "Login to FB");

		}

	}

	public static void RSPublishOpenGraphStoryExplicit(
			final String productURL, final String actionPostFix,
			final String actionURL, final String message,
			final boolean forceRequest) {
		// Posts the same kind of story as RSPublishOpenGraphStory, with a message added and
		// fb:explicitly_shared set to true. forceRequest lets it ask again for a declined
		// publish_actions.
		final Bundle params = new Bundle();
		params.putString(actionPostFix, actionURL);
		params.putString("message", message);
		params.putBoolean("fb:explicitly_shared", true);

		if (AccessToken.getCurrentAccessToken() != null) {

			if (RSFacebookManager.acceptedPermissions
					.contains("publish_actions")) {

				SlotsActivity.this_class.runOnUiThread(new Runnable() {
					public void run() {
						GraphRequest ogExplicitRequest = new GraphRequest(
								AccessToken.getCurrentAccessToken(),
								productURL, params, HttpMethod.POST,
								new GraphRequest.Callback() {
									@Override
									public void onCompleted(
											GraphResponse response) {
										if (response.getError() == null) {
											RSFacebookManager
													.FBFeedPublishSuccessCallback();

										} else {
											RSFacebookManager
													.FBFeedPublishFailedCallback();

										}
									}
								});
						ogExplicitRequest.executeAsync();
					}
				});

			} else if (RSFacebookManager.declinedPermissions
					.contains("publish_actions") && !forceRequest) {

			} else {

				HashSet<String> publishPermissions = new HashSet<String>();
				publishPermissions.add("publish_actions");

				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult loginResult) {
								RSFacebookManager.acceptedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getPermissions());
								RSFacebookManager.declinedPermissions
										.addAll(AccessToken
												.getCurrentAccessToken()
												.getDeclinedPermissions());
								RSFacebookManager.GetUserPermisionSuccessCallBack();

								// The retry keeps the same forceRequest value.
								RSFacebookManager
										.RSPublishOpenGraphStoryExplicit(
												productURL, actionPostFix,
												actionURL, message,
												forceRequest);
							}

							@Override
							public void onCancel() {
								RSFacebookManager.declinedPermissions
										.addAll(publishPermissions);
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								RSFacebookManager.GetUserPermisionFailedCallBack();
							}

						});

				LoginManager.getInstance().logInWithPublishPermissions(
						SlotsActivity.this_class, publishPermissions);
			}
		} else {
			Log.v("RSFacebookManager", "Login to FB");

		}

	}

	/*
	 * ================ Open Graph Story Part=============================
	 */

	public static void RSCustomGraphAPICall(String graphPath, String httpMethod,
			String[] key, String[] value) {

		// Without a token this only logs and sends no native callback.
		if (AccessToken.getCurrentAccessToken() != null) {

			// The method name is compared case-insensitively. Anything other than POST or GET
			// becomes DELETE, so "get" maps to GET and "put" maps to DELETE.
			String methodName = httpMethod.toUpperCase();

			HttpMethod method;

			if (methodName.equals("POST")) {
				method = HttpMethod.POST;

			} else if (methodName.equals("GET")) {
				method = HttpMethod.GET;
				Log.v("custom graph api call ", "GET");

			} else {
				method = HttpMethod.DELETE;

			}

			Bundle _postParameter = new Bundle();

			// Every parameter is sent as a string, paired by index with key, so value needs at
			// least key.length entries.
			for(int i = 0; i<key.length; i++)
				_postParameter.putString(key[i], value[i]);

			Log.v("custom graph api call ", "1");

			GraphRequest customGraphReq = new GraphRequest(
					AccessToken.getCurrentAccessToken(), graphPath,
					_postParameter, method, new GraphRequest.Callback() {

						@Override
						public void onCompleted(GraphResponse response) {
							// Only the presence of a Graph error is passed on; the response body
							// is not forwarded to native code.
							if (response.getError() == null) {
								RSFacebookManager
										.CustomGraphAPISuccessCallBack();

							} else {
								RSFacebookManager
										.CustomGraphAPIFailureCallBack();

							}

						}
					});

			customGraphReq.executeAsync();

		} else {

			Log.v("RSFacebookManager", "Login to FB");

		}

	}

	/**
	 * Opens the request dialog built in Initialize, with the given message. Its result arrives
	 * through the handler registered there.
	 */
	public static void InviteFriends(String text) {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {

			public void run() {
				requestDialog.show(new GameRequestContent.Builder().setMessage(text).build());
			}

		});

	}

	/**
	 * Builds an app invite with the app link and the preview image. When AppInviteDialog.canShow()
	 * is false nothing is shown and no native callback fires.
	 */
	public static void SendAppInviteNativeUIWithAppLinkURL(
			final String appLinkUrl, final String previewImageUrl) {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				if (AppInviteDialog.canShow()) {
					AppInviteContent content = new AppInviteContent.Builder()
							.setApplinkUrl(appLinkUrl)
							.setPreviewImageUrl(previewImageUrl).build();

					AppInviteDialog appInviteDialog = new AppInviteDialog(
							SlotsActivity.this_class);

					appInviteDialog
							.registerCallback(
									callbackManager,
									new FacebookCallback<AppInviteDialog.Result>() {

										@Override
										public void onSuccess(
												AppInviteDialog.Result result) {

											RSFacebookManager
													.AppInviteCallBack();

										}

										@Override
										public void onCancel() {

											RSFacebookManager
													.AppInviteFailedCallBack();

										}

										@Override
										public void onError(
												FacebookException e) {

											RSFacebookManager
													.AppInviteFailedCallBack();
										}
									});

					AppInviteDialog.show(SlotsActivity.this_class, content);
				}
			}
		});

	}

	/**
	 * An index past the end makes JSONArray.get throw a JSONException, which is caught, so the
	 * result is "" rather than an exception.
	 */
	public static String GetNonPlayingFriendsName(int i) {

		JSONArray mJSONArray = new JSONArray(invitableFriends);

		String name = "";

		try {
			name = ((JSONObject) mJSONArray.get(i)).getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Same lookup as the name getter, reading "id"; an index out of range also returns "".
	 */
	public static String GetNonPlayingFriendsID(int i) {

		JSONArray mJSONArray = new JSONArray(invitableFriends);

		String id = "";

		try {
			id = ((JSONObject) mJSONArray.get(i)).getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return id;
	}

	public static int GetNonPlayingFriendsCount() {
		return invitableFriends.size();
	}

	/**
	 * Builds the Like view once and places it with padding instead of margins. For posX 100, posY
	 * 200 and a 1080-pixel-high screen, the layout is 200 wide and 1080 high, and the top padding
	 * is 1080 - 200 + 50 = 930. With CENTER alignment in a width of 2 * posX, the button is
	 * centred horizontally at x = posX.
	 */
	public static void ShowFBLikeButton(final String url, final int posX,
			final int posY) {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				// The view is built and positioned only on the first call after a hide. Later
				// calls reuse the stored view and layout, and add it only if it is not shown.
				if (!likeViewLoaded) {
					likeViewLoaded = true;
					likeView = new LikeView(SlotsActivity.this_class);
					
					likeView.setObjectIdAndType(url,LikeView.ObjectType.PAGE);				

					likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
					likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
					
					likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.CENTER);

					
					// calculate the position and add the like view
					
					Display mDisplay = SlotsActivity.this_class.getWindowManager().getDefaultDisplay();
			
					// position 0,0 would be at bottom left of the screen

					Point outSize = new Point();
					
					// getSize exists from API 13. Older devices read the width and height
					// separately.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					    mDisplay.getSize(outSize);
					} else {						
					    outSize.x = mDisplay.getWidth(); // deprecated
					    outSize.y = mDisplay.getHeight(); // deprecated
					}
					
				    int left = (posX*2);
			        int top = outSize.y-posY;
			        
			        // offset added to fit like button completely
			        top+=50;
			        
			        
			        likeViewLayout = new RelativeLayout.LayoutParams(left,outSize.y);
			        likeView.setPadding(0,top, 0, 0);
							
										
				}	

				// Checking for a parent keeps a repeated call from adding the same view twice.
				if (likeView.getParent() == null)
					SlotsActivity.this_class.addContentView(likeView, likeViewLayout);
				

			}
		});
	}

	/**
	 * Detaches and drops the view, so the next ShowFBLikeButton builds a new one with its own url
	 * and position.
	 */
	public static void HideFBLikeButton() {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run()

			{
				if (likeViewLoaded) {

					if (likeView != null) {
						ViewGroup parentViewGroup = (ViewGroup) likeView
								.getParent();
						if (parentViewGroup != null) {
							parentViewGroup.removeView(likeView);

						}
					}
					likeView = null;
					likeViewLoaded = false;
				}

			}
		});

	}

	/**
	 * Logs one purchase with a "pack" parameter. The double is converted exactly and then rounded
	 * to 16 significant digits, so 0.99 becomes 0.9900000000000000. Currency.getInstance throws
	 * IllegalArgumentException for a code that is not an ISO 4217 currency code.
	 */
	public static void FbLogPurchase(final double purchaseAmount,
			final String currency, final String parameters) {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				AppEventsLogger logger = AppEventsLogger
						.newLogger(SlotsActivity.this_class);

				Bundle _postParameter = new Bundle();

				String key = "pack";
			
				
				BigDecimal _purchaseAmount = new BigDecimal(purchaseAmount, MathContext.DECIMAL64);
		
				
				_postParameter.putString(key, parameters);
				
				
				logger.logPurchase(_purchaseAmount, Currency.getInstance(currency),
						_postParameter);

			}
		});

	}

	/**
	 * key and value are paired by index into string parameters, and valueToSum is logged as the
	 * event's value.
	 */
	public static void FbLogEvent(final String[] key, final String[] value,
			final String appEventName, final double valueToSum) {

		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				AppEventsLogger logger = AppEventsLogger
						.newLogger(SlotsActivity.this_class);

				Bundle _postParameter = new Bundle();
				
				

				for (int i = 0; i < key.length; i++)
					_postParameter.putString(key[i], value[i]);				
				

				logger.logEvent(appEventName, valueToSum, _postParameter);
				
				

			}
		});

	}

	// callBacks

	private static void LogInSuccessCallBack() {
		// Each wrapper below posts its native call to the UI thread, so native callbacks run there
		// even when they are triggered from the background executor in PopulateFriendsDetails.
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				RSFacebookManager.nativeLogInSuccessCallBack();
			}
		});

	}

	private static void LogInFailCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeLogInFailCallBack();
			}
		});

	}

	private static void LogOutSuccessCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeLogOutSuccessCallBack();
			}
		});
	}

	private static void LogOutFailCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeLogOutFailedCallBack();
			}
		});
	}

	private static void GetUserPermisionSuccessCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeGetUserPermisionSuccessCallBack();
			}
		});

	}

	private static void GetUserPermisionFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeGetUserPermisionFailedCallBack();
			}
		});
	}

	private static void UserDetailsCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeUserDetailsCallBack();
			}
		});

	}

	private static void UserDetailsFetchFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeUserDetailsFetchFailedCallBack();
			}
		});

	}

	private static void FriendsCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeFriendsReceivedCallBack();
			}
		});

	}

	private static void FriendsFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeFriendsFailedCallBack();
			}
		});

	}

	private static void NonPlayingFriendsCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeNonPlayingFriendsCallBack();
			}
		});

	}

	private static void NonPlayingFriendsFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeNonPlayingFriendsFailedCallBack();
			}
		});

	}

	private static void FBFeedPublishSuccessCallback() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativePublishedCallBack();
			}
		});

	}

	private static void FBFeedPublishFailedCallback() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativePublishedFailedCallBack();
			}
		});

	}

	private static void CustomGraphAPISuccessCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeCustomGraphAPICallSuccessCallBack();
			}
		});

	}

	private static void CustomGraphAPIFailureCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeCustomGraphAPICallFailedCallBack();
			}
		});

	}

	private static void InvitedCallBack(final String list) {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {

				// Native code gets the recipients string before it is logged.
				RSFacebookManager.nativeInvitedCallBack(list);
				Log.v("Rsfacebookmanager", "FaceBook::invited" + list);

			}
		});

	}

	private static void InviteFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeInviteFailedCallBack();
			}
		});
	}

	private static void AppInviteCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeAppInviteCallBack();
			}
		});

	}

	private static void AppInviteFailedCallBack() {
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
			public void run() {
				RSFacebookManager.nativeAppInviteFailedCallBack();
			}
		});

	}

	/**
	 * Required by ResultListner. The body is empty, so a result passed in here has no effect.
	 */
	@Override
	public void onResultsSucceeded(String result) {
		
	}

}
