/*
 * Base address that HebAppsRequestTask puts in front of every request path.
 */
package heb.apps.server.connection;

public class HebAppsServerInfo
{
	
	public static final String SERVER_URL = "http://server.example/hebrew-apps/";
	
}
