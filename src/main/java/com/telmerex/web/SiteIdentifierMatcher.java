package com.telmerex.web;

import com.telmerex.web.context.SiteIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SiteIdentifierMatcher matches a collection of hosts
 * with a siteIdentifier. It can return the closest match from
 * the specified list of host objects.
 */
public class SiteIdentifierMatcher {

	/** Logging: */
	private static Logger log = LoggerFactory.getLogger(SiteIdentifierMatcher.class);

	/**
	 * Not copied. Iterated on every lookup that is not cached.
	 */
	private Collection<Host> hosts;

	/**
	 * Keyed by the identifier's toString(), so identifiers with equal string forms share a result.
	 * Only non-null results are stored.
	 */
	private Map<String, Host> cachedMatches;

	/**
	 * Constructor.
	 *
	 * @param hosts
	 *            A collection with host objects for matching with
	 *            SiteIdentifiers later
	 *
	 */
	public SiteIdentifierMatcher(Collection<Host> hosts) {
		this.hosts = hosts;
		this.cachedMatches = new HashMap<String,Host>();
	}

	/**
	 * Find the closest match for the specified SiteIdentifier from the Hosts
	 * used to construct this class.
	 *
	 * @param siteIdentifier
	 *            The siteidentifier to match the hosts with
	 * @return null if no match is found, otherwise the best match
	 */
	public Host findClosestMatch(SiteIdentifier siteIdentifier) {

		if (siteIdentifier != null && cachedMatches.containsKey(siteIdentifier.toString())) {
			log.debug("There is a cached best match for siteIdentifier: " + siteIdentifier);
			return cachedMatches.get(siteIdentifier.toString());
		}

		log.debug("No cached best match found for siteIdentifier: " + siteIdentifier);
		return findBestMatch(siteIdentifier);

	}

	private Host findBestMatch(SiteIdentifier siteIdentifier) {

		Host bestMatch = null;

		int bestCount = 0;

		String siteIdentifierPath = null;

		if (siteIdentifier == null) {
			return null;
		}

		siteIdentifierPath = siteIdentifier.getPath();
		
		// An identifier missing its path, protocol or server name never matches.
		if (siteIdentifierPath == null || siteIdentifier.getProtocol() == null || siteIdentifier.getServerName() == null)
		{
			return null;
		}

		for (Iterator<Host> i = hosts.iterator(); i.hasNext();) {
			Host host = i.next();

			if (host == null) {
				log.debug("SiteIdentifierMatcher: Host was null and is skipped");
				continue;
			}

			
			// The protocol is compared case-sensitively, the server name ignoring case, and the
			// port exactly.
			if(!siteIdentifier.getProtocol().equals(host.getProtocol()))
			{
				log.debug("SiteIdentifierMatcher: Host has different protocol and is skipped: {}", host);
				continue;
			}

			if (!siteIdentifier.getServerName().equalsIgnoreCase(host.getDomain())) {
				log.debug("SiteIdentifierMatcher: Host has different servername and is skipped: {}", host);
				continue;
			}

			if (siteIdentifier.getServerPort() != host.getPort()) {
				log.debug("SiteIdentifierMatcher: Host has different port and is skipped: {}", host);
				continue;
			}

			log.debug("SiteIdentifierMatcher: Host has matching protocol, servername and port: {}", host);

			String hostPath = host.getPath();

			// sites are almost equal - let's check the path match
			if (siteIdentifierPath.equals(hostPath)) {
				log.debug("SiteIdentifierMatcher: found a perfect match: {}", host);
				// An exact path match is returned immediately and is not cached.
				return host;
			}

			// StringTokenizer skips empty tokens, so leading, trailing and doubled slashes do not
			// matter. For example, "/a/b/c" against host "/a/b" counts 2, and against "/a/x"
			// counts 1.
			StringTokenizer siteIdentifierSt = new StringTokenizer(
					siteIdentifierPath, "/");
			StringTokenizer hostSt = new StringTokenizer(hostPath, "/");

			// find the longest matching sequence of sub-folders
			int count = 0;
			while (siteIdentifierSt.hasMoreTokens()
					&& hostSt.hasMoreTokens()) {
				String siteIdentifierToken = siteIdentifierSt.nextToken();
				if (siteIdentifierToken != null
						&& siteIdentifierToken.equals(hostSt
								.nextToken())) {
					count++;
				} else {
					break;
				}
			}

			// The comparison is strict, so on a tie the first host in iteration order wins.
			if (count > bestCount) {
				bestCount = count;
				bestMatch = host;
			}
			else if (bestCount == 0
					&& "/".equals(hostPath))
            {
            	// A root-path host has no tokens, so its count is 0. It is kept only as a fallback
            	// until some host matches at least one folder.
            	bestMatch = host;
            }
			
			log.debug("matching {} against {}", hostPath, siteIdentifierPath);
			log.debug("found {} equal sub folders (ignoring any first '/' for the host ", count);
		}

		log.debug("SiteIdentifierMatcher: found a best match: {}", bestMatch);

		// A failed match is not cached, so it is computed again on every call.
		if (bestMatch != null) {
			log.debug("Cached SiteIdentifier: " + siteIdentifier.toString()
					+ " to host config: " + bestMatch.toString());
			cachedMatches.put(siteIdentifier.toString(), bestMatch);
		}
		return bestMatch;
	}


}
