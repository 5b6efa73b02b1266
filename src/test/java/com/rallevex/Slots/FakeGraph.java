/*
 * Stands in for the Graph API at the URL layer. install registers this handler for every https URL
 * in the JVM, and each connection it opens records its request in requests and replies with what
 * answers returns for it. A request reads as the method, the decoded path and query, a newline,
 * then the body, which is gunzipped when it was sent with gzip encoding. Tests set answers before
 * the code under test connects, then read requests or find.
 */
package com.rallevex.Slots;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Facebook's servers can't be reached from here: this answers the SDK's HTTPS calls at the URL
 * connection, as Facebook would, with what the test gives for each request. A request it has no
 * answer for fails as an unreachable network does.
 */
class FakeGraph extends URLStreamHandler
{
	/** Each request as "METHOD path?query" followed by its body. */
	static final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * A null answer makes the connection throw as an unreachable network would; by default nothing
	 * is answered.
	 */
	static volatile Function<String, String> answers = request -> null;
	private static boolean installed = false;

	static synchronized void install()
	{
		requests.clear();
		answers = request -> null;
		// The JVM accepts a stream handler factory only once and throws an Error on a second call,
		// so later installs only reset the recordings and answers.
		if (!installed)
		{
			// Other protocols get null, which leaves them to the JVM's own handlers.
			URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new FakeGraph() : null);
			installed = true;
		}
	}

	/**
	 * Gives the first recorded request that begins with start, or null when none does.
	 */
	static String find(String start)
	{
		for (String request : requests)
		{
			if (request.startsWith(start))
				return request;
		}
		return null;
	}

	@Override
	protected URLConnection openConnection(URL url)
	{
		return new HttpURLConnection(url)
		{
			private final ByteArrayOutputStream body = new ByteArrayOutputStream();
			private byte[] answer;

			@Override
			public void connect()
			{
			}

			@Override
			public void disconnect()
			{
			}

			@Override
			public boolean usingProxy()
			{
				return false;
			}

			@Override
			public OutputStream getOutputStream()
			{
				return body;
			}

			@Override
			public int getResponseCode() throws IOException
			{
				// The answer is kept, so each request is recorded and answered once even though
				// getInputStream calls this again.
				if (answer == null)
				{
					InputStream sent = new ByteArrayInputStream(body.toByteArray());
					if (body.size() > 0 && "gzip".equals(getRequestProperty("Content-Encoding")))
						sent = new GZIPInputStream(sent);
					String request = method + " " + URLDecoder.decode(url.getPath() + "?" + url.getQuery(), "UTF-8")
							+ "\n" + new String(sent.readAllBytes(), StandardCharsets.UTF_8);
					// Recorded before it is answered, so failed requests show up too.
					requests.add(request);
					String json = answers.apply(request);
					if (json == null)
						throw new IOException("Network is unreachable");
					answer = json.getBytes(StandardCharsets.UTF_8);
				}
				return HTTP_OK;
			}

			@Override
			public InputStream getInputStream() throws IOException
			{
				getResponseCode();
				return new ByteArrayInputStream(answer);
			}
		};
	}
}
