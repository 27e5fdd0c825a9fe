/*
 * OkHttp resolver that hands every lookup to the system resolver unchanged, so name resolution
 * behaves exactly like OkHttp's default.
 */
package com.velvafen.sasa.api.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
