/*
 * Builds every request URL the app sends by joining the chosen base domain with a fixed path and,
 * for some calls, arguments set into the query or path. All getters are static and the class
 * cannot be instantiated. Some getters insert arguments with String.format, others append them
 * directly, and only email values are URL-encoded. Public *_HMAC constants carry the bare path of
 * several endpoints, without domain or query.
 */
package com.evvidex.app.com;

import android.net.Uri;

public final class Url {

	/**
	 * The private constructor keeps callers on the static getters.
	 */
	private Url() {

	}

	private static final String PRO = "https://www.menu-service.example";
	private static final String DEV = "http://dev-server.example/projects/app";
	/**
	 * Every getter builds on this base, so changing it to DEV moves all requests built here to the
	 * other server. The system property evvidex.url points it at another server, such as the
	 * stand-in server of stubs/ on this machine.
	 */
	private static final String URL_DOMAIN = System.getProperty("evvidex.url", PRO);

	private static final String CHECK_CP = "/api/check_cp/";
	private static final String CHECK_EMAIL = "/api/user/check_email?email=";
	private static final String RECOVER_PASSWORD = "/api/user/recover?email=";
	/**
	 * The first %s takes the menu id and the second takes the date, in that order, as
	 * getTodaysPlates passes them.
	 */
	private static final String TODAYS_MENU_FIRST = "/api/menu/%s/primeros?fecha=%s";
	private static final String TODAYS_MENU_SECOND = "/api/menu/%s/segundos?fecha=%s";
	private static final String TODAYS_MENU_DESSERT = "/api/menu/%s/postres?fecha=%s";
	private static final String CATEGORIES = "/api/categorias/listar?fecha=%s";
	private static final String CATEGORY = "/api/categorias/";
	private static final String CP_FROM_LOCATION = "/api/check_cp/search?lat=%s&lon=%s";
	private static final String ADD_EMAIL_TO_THE_LIST = "/api/user/avisar?cp=%s&email=%s";
	private static final String DELTE_CARD = "/api/user/delete_card?id_card=";
	private static final String PRODUCTS = "/api/productos/%s?fecha=%s";
	private static final String REMOVE_FAVOURITE = "/api/pedidos/%s?nofav";
	private static final String FAVORITES = "/api/pedidos/favoritos";
	private static final String ORDER_INTENT = "/api/pedidos/iniciar";
	private static final String ORDER = "/api/pedidos/procesar";
	private static final String COVER = "/api/app/portada";
	private static final String CONDITIONS_URL = "/aviso-legal";
	private static final String ADD_FAVOURITE = "/api/pedidos/%s?tofav=%s";
	private static final String ADD_CARD = "/api/user/add_card";
	private static final String USER_PROFILE = "/api/user/perfil";
	private static final String GET_AVATAR = "/api/user/get_avatar";
	private static final String UPDATE_USER_PROFILE = "/api/user/update";
	private static final String UPDATE_USER_PROFILE_AVATAR = "/api/user/update_avatar";
	private static final String UPDATE_USER_PASSWORD = "/api/user/change_password";
	private static final String LOGIN = "/api/user/register";
	private static final String LOGIN_EMAIL_PASSWORD = "/api/user/login";
	private static final String LOGIN_SOCIAL_NETWORK = "/api/user/social";

	/**
	 * These repeat request paths without the domain and without query parts, so ADD_FAVOURITE_HMAC
	 * stops at "/api/pedidos/%s" where ADD_FAVOURITE adds "?tofav=%s".
	 */
	public static final String UPDATE_USER_PROFILE_HMAC = "/api/user/update";
	public static final String USER_PROFILE_HMAC = "/api/user/perfil";
	public static final String ORDER_INTENT_HMAC = "/api/pedidos/iniciar";
	public static final String ORDER_HMAC = "/api/pedidos/procesar";
	public static final String UPDATE_USER_PROFILE_AVATAR_HMAC = "/api/user/update_avatar";
	public static final String UPDATE_USER_PASSWORD_HMAC = "/api/user/change_password";
	public static final String GET_AVATAR_HMAC = "/api/user/get_avatar";
	public static final String ADD_FAVOURITE_HMAC = "/api/pedidos/%s";
	public static final String REMOVE_FAVOURITE_HMAC = "/api/pedidos/%s";
	public static final String FAVORITES_HMAC = "/api/pedidos/favoritos";
	public static final String ADD_CARD_HMAC = "/api/user/add_card";
	public static final String DELTE_CARD_HMAC = "/api/user/delete_card";

	/**
	 * The email is encoded for the query, right after "email=", so a '+' or '&' reaches the server
	 * as typed.
	 */
	public static String getCheckEmail(String email) {
		return URL_DOMAIN + CHECK_EMAIL + Uri.encode(email);
	}

	public static String getRecoverPassword(String email) {
		// Encodes the email the same way getCheckEmail does.
		return URL_DOMAIN + RECOVER_PASSWORD + Uri.encode(email);
	}

	public static String getCheckCP(String cp) {
		// The postal code is appended as given, with no encoding, directly after the trailing
		// slash of the path.
		return URL_DOMAIN + CHECK_CP + cp;
	}

	public static String getTodaysPlates(String id, int typeOfRequest,
			String today) {
		// 0 selects first courses, 1 second courses and 2 desserts. Any other value, such as 3,
		// returns an empty string rather than a URL.
		switch (typeOfRequest) {
		case 0:
			return URL_DOMAIN
					+ String.format(TODAYS_MENU_FIRST, id, today);

		case 1:
			return URL_DOMAIN
					+ String.format(TODAYS_MENU_SECOND, id, today);

		case 2:
			return URL_DOMAIN
					+ String.format(TODAYS_MENU_DESSERT, id, today);

		default:
			return "";
		}
	}

	public static String getCategories(String today) {
		return URL_DOMAIN + String.format(CATEGORIES, today);
	}

	public static String getCategory(String idCategory) {
		return URL_DOMAIN + CATEGORY + idCategory;
	}

	public static String getPostalCodeFromLocation(String latitude,
			String longitude) {
		return URL_DOMAIN
				+ String.format(CP_FROM_LOCATION, latitude, longitude);
	}

	public static String getAddEmailtoTheList(String cp, String email) {
		return URL_DOMAIN + String.format(ADD_EMAIL_TO_THE_LIST, cp, Uri.encode(email));
	}

	public static String getDelteCard(int idCard) {
		// The int is concatenated after "id_card=", so 42 gives "/api/user/delete_card?id_card=42"
		// after the domain.
		return URL_DOMAIN + DELTE_CARD + idCard;
	}

	public static String getProductFromKeyCat(String key, String today) {
		return URL_DOMAIN + String.format(PRODUCTS, key, today);
	}

	public static String getRemoveFavorite(String id) {
		// The id fills the path segment, and "?nofav" follows as a flag with no value.
		return URL_DOMAIN + String.format(REMOVE_FAVOURITE, id);
	}

	public static String getAddFavourite(String idProduct, String qty) {
		// idProduct fills the path and qty becomes the tofav value, so ("7", "2") gives
		// "/api/pedidos/7?tofav=2".
		return URL_DOMAIN + String.format(ADD_FAVOURITE, idProduct, qty);
	}

	public static String getAddCard() {
		return URL_DOMAIN + ADD_CARD;
	}
	
	public static String getConditionsUrl() {
		return URL_DOMAIN + CONDITIONS_URL;
	}
	
	public static String getCover() {
		return URL_DOMAIN + COVER;
	}
	
	public static String getFavorite() {
		return URL_DOMAIN + FAVORITES;
	}
	
	/**
	 * getLogin points at the "/api/user/login" path, while getLoginUser below uses the
	 * "/api/user/register" path held in LOGIN.
	 */
	public static String getLogin() {
		return URL_DOMAIN + LOGIN_EMAIL_PASSWORD;
	}
	
	public static String getLoginSocialNetwork() {
		return URL_DOMAIN + LOGIN_SOCIAL_NETWORK;
	}
	
	public static String getLoginUser() {
		return URL_DOMAIN + LOGIN;
	}
	
	public static String getOrder() {
		return URL_DOMAIN + ORDER;
	}
	
	public static String getOrderIntent() {
		return URL_DOMAIN + ORDER_INTENT;
	}
	
	public static String getUpdateUserPassword() {
		return URL_DOMAIN + UPDATE_USER_PASSWORD;
	}
	
	public static String getUpdateUserProfile() {
		return URL_DOMAIN + UPDATE_USER_PROFILE;
	}
	
	public static String getUpdateUserProfileAvatar() {
		return URL_DOMAIN + UPDATE_USER_PROFILE_AVATAR;
	}
	
	public static String getUserProfile() {
		return URL_DOMAIN + USER_PROFILE;
	}
	
}
