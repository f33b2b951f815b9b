/*
 * Logs a user into a web login form on a background thread and keeps the resulting session cookies
 * in one DefaultHttpClient that callers can reuse through getHttpClient. login starts a thread
 * that first GETs the login page to obtain the csrftoken cookie. It then POSTs the username,
 * password and that token as a form. Success is judged from the response body, and afterwards the
 * stored callback runs on that thread unless cancel was called first.
 */
package com.daltato.login;

import com.daltato.util.Uris;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginClient {
    private static final Logger LOG = LoggerFactory.getLogger(LoginClient.class);
    
    /**
     * Holds the cookie store across both requests: the token read after the GET and any session
     * cookies set by the POST live here, so later requests must use this same instance.
     */
    private final DefaultHttpClient httpClient;
    
    private final String username;
    private final String password;
    
    private Runnable completionCallback;
    /**
     * Guarded by this object's monitor together with the callback check, so cancel either lands
     * before the check and suppresses the callback, or waits until the callback has returned.
     */
    private boolean cancelled;
    private boolean loggedIn;
    
    public LoginClient(final String username, final String password) {
        this.username = username;
        this.password = password;
        
        httpClient = new DefaultHttpClient();
        loggedIn = false;
        cancelled = false;
    }
    
    /**
     * The callback runs on the background thread, not the caller's thread. It also runs after a
     * failed login, so it should consult isLoggedIn.
     */
    public void login(final Runnable postLoginCallback) {
        completionCallback = postLoginCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                performLogin();
            }
        }, "LoginThread").start();
    }
    
    public boolean isLoggedIn() {
        return loggedIn;
    }
    
    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }
    
    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
    }
    
    private void performLogin() {
        try {
            final String csrfToken = fetchCsrfToken();
            
            final HttpPost loginPost = new HttpPost(Uris.server("https://login-server.example/login"));
            
            final List<NameValuePair> params = Lists.newArrayList();
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("csrfmiddlewaretoken", csrfToken));
            loginPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            
            final HttpResponse response = httpClient.execute(loginPost);
            LOG.info("Login post status: " + response.getStatusLine());
            
            // check if it is legit
            final String responseText = EntityUtils.toString(response.getEntity());
            // Success is decided by the body alone: the status code is logged but not checked, so
            // any response without this phrase sets loggedIn.
            if (responseText.contains("Login failed")) {
                LOG.error("Login failed ({}): {}", response.getStatusLine()
                        .getStatusCode(), responseText);
            } else {
                loggedIn = true;
            }
        } catch (final IOException e) {
            // A missing token or a network error ends up here, leaving loggedIn false while still
            // reaching the callback below.
            LOG.error("Login failure: ", e);
        }
        
        synchronized (this) {
            if (cancelled) {
                LOG.info("Login was cancelled, not invoking callback.");
            } else {
                completionCallback.run();
            }
        }
    }
    
    private String fetchCsrfToken() throws IOException {
        final HttpGet httpGet = new HttpGet(Uris.server("https://login-server.example/login"));
        final HttpResponse response = httpClient.execute(httpGet);
        LOG.info("Initial login request status: " + response.getStatusLine());
        // The body is read and discarded so the connection is released before the POST reuses the
        // same client.
        EntityUtils.toString(response.getEntity());
        
        // The GET response's Set-Cookie headers have filled the cookie store, and the first cookie
        // named csrftoken supplies the token.
        for (final Cookie cookie : httpClient.getCookieStore().getCookies()) {
            if (cookie.getName().equals("csrftoken")) {
                return cookie.getValue();
            }
        }
        
        throw new IOException("Missing csrftoken cookie!");
    }
}
