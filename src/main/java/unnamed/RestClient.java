/*
 * Shared HTTP client for the server API, built on a Spring RestTemplate. The single instance fixes
 * its host and scheme when it is first created. Each get or post builds headers that accept JSON
 * and gzip and adds a bearer token whenever account OAuth info exists. login instead posts a
 * password-grant form on a separate template and returns the token info. If the custom HTTP client
 * cannot be built, requests fall back to the default one with the same timeouts.
 */
package unnamed;

import com.elvirix.genie.GenieApplication;
import com.elvirix.genie.service.OauthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class RestClient {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built client to
	 * other threads.
	 */
	private static volatile RestClient instance;
	private static final Object lock = new Object();

	private RestTemplate restTemplate;
	private String host;
	private String scheme;
	private HttpAuthentication authentication;

	private RestClient() { }

	/**
	 * Only the first call's host is used; later calls get the same instance whatever host they
	 * pass.
	 */
	public static RestClient getInstance(String host) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					RestClient created = new RestClient();
                    // init runs before the field is assigned, so no thread sees a client without a
                    // template.
                    created.init(host);
					instance = created;
				}
			}
		}
		return instance;
	}

	public OauthInfo getOauthInfo() {
		return AccountUtils.getOauthInfo();
	}

	/**
	 * Null while no OAuth info exists, so requests then carry no Authorization header. The bearer
	 * object is made once and reused; it reads the token for each header, so a new token needs no
	 * new object.
	 */
	public HttpAuthentication getAuthentication() {
		if (getOauthInfo() == null) {
			return null;
		} else {
			if (authentication == null) {
				authentication = new BearerAuthentication(this);
			}
			return authentication;
		}
	}

	private void init(String host) {
		this.host = host;
		// The scheme is read once here, so later changes to AppConfig.scheme have no effect on
		// this instance.
		this.scheme = AppConfig.scheme;
		restTemplate = createRestTemplate();
		// Added to the template's converter list so String and JSON bodies can be read and
		// written.
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
	}

	public String getBaseUrl() {
		return scheme + "://" + host;
	}

	private RestTemplate createRestTemplate() {
		try {
			HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
			// Reads may take the long timeout; connects get only the short one.
			requestFactory.setReadTimeout(AppConfig.longTimeout);
			requestFactory.setConnectTimeout(AppConfig.shortTimeout);
			requestFactory.setHttpClient(new SecureHttpClient(this, GenieApplication.getAppContext()));

			return new RestTemplate(requestFactory);
		} catch (Exception e) {
			// Any failure building the custom client is logged and the plain request factory is
			// used instead, so a template is always returned.
			Analytics.logError("bapi", "getRestTemplate", e);
			HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
			requestFactory.setReadTimeout(AppConfig.longTimeout);
			requestFactory.setConnectTimeout(AppConfig.shortTimeout);
			return new RestTemplate(requestFactory);
		}
	}

	private HttpHeaders createHeaders() {
		HttpHeaders requestHeaders = new HttpHeaders();
		List<MediaType> acceptableMediaTypes = new ArrayList<>();
		acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
		requestHeaders.setAccept(acceptableMediaTypes);
		requestHeaders.setAcceptEncoding(Collections.singletonList(ContentCodingType.GZIP));
		HttpAuthentication authentication = getAuthentication();
		if (authentication != null) {
			requestHeaders.setAuthorization(authentication);
		}
		return requestHeaders;
	}

	public OauthInfo login(String username, String password)
			throws RestClientException {
		// A fresh template keeps the form converter off the shared one; this request sends no
		// Authorization header.
		RestTemplate template = createRestTemplate();
		FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();
		StringHttpMessageConverter simpleHttpMessageConverter = new StringHttpMessageConverter();
		template.getMessageConverters().add(formHttpMessageConverter);
		template.getMessageConverters().add(simpleHttpMessageConverter);
		template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		HttpHeaders requestHeaders = new HttpHeaders();
		List<MediaType> acceptableMediaTypes = new ArrayList<>();
		acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
		requestHeaders.setAccept(acceptableMediaTypes);
		requestHeaders.setAcceptEncoding(Collections.singletonList(ContentCodingType.GZIP));
		requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		MultiValueMap<String, String> requestBody;
		HttpEntity<MultiValueMap<String, String>> requestEntity;
		ResponseEntity<OauthInfo> response;
		requestBody = new LinkedMultiValueMap<String, String>();
		// OAuth2 password grant: the form carries the grant type, the client credentials, and the
		// user's name and password.
		requestBody.add("grant_type", "password");
		requestBody.add("client_id", "YOUR_CLIENT_ID");
		requestBody.add("client_secret", "YOUR_CLIENT_SECRET");
		requestBody.add("username", username);
		requestBody.add("password", password);
		requestEntity = new HttpEntity<MultiValueMap<String, String>>(requestBody, requestHeaders);
		// Returns the token info parsed from the JSON response; a failed request throws
		// RestClientException.
		response = template.exchange(
                getBaseUrl() + "/oauth/token", HttpMethod.POST, requestEntity, OauthInfo.class);
		return response.getBody();
	}

	public <T> ResponseEntity<T> get(String path, Class<T> responseType, Object... uriVariables)
			throws RestClientException {
		HttpHeaders requestHeaders = createHeaders();
        // exchange expands uriVariables into this URL; for example, path "/chats/{id}" with 7
        // gives the base URL plus "/chats/7".
        String url = UriComponentsBuilder.fromPath(getBaseUrl() + path).build().toUriString();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(requestHeaders);
		return restTemplate.exchange(url, HttpMethod.GET, requestEntity, responseType, uriVariables);
	}

	public <T> ResponseEntity<T> getWithParams(String path, Map<String, String> params, Class<T> responseType,
											   Object... uriVariables) throws RestClientException {
		HttpHeaders requestHeaders = createHeaders();
		// fromHttpUrl needs the full base URL; each entry of a non-null map becomes a query
		// parameter, and then uriVariables fill the placeholders.
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(getBaseUrl() + path);
		if (params != null) {
			for (String key : params.keySet()) {
				builder.queryParam(key, params.get(key));
			}
		}

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(requestHeaders);
		return restTemplate.exchange(builder.buildAndExpand(uriVariables).toUri(), HttpMethod.GET, requestEntity,
                responseType);
	}

	public <T, X> ResponseEntity<T> post(String path, Class<X> requestType, X requestObject, Class<T> responseType,
                                         Object... uriVariables) throws RestClientException {
		HttpHeaders requestHeaders = createHeaders();
		// The request object becomes the body, written by the template's converters, and the
		// shared headers still apply.
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(requestObject, requestHeaders);
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setReadTimeout(AppConfig.longTimeout);
		requestFactory.setConnectTimeout(AppConfig.shortTimeout);
		return restTemplate.exchange(getBaseUrl() + path, HttpMethod.POST, requestEntity, responseType, uriVariables);
	}

}
