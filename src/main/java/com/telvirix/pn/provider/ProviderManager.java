/*
 * Lazily created, process-wide registry that maps packet type keys to either a PacketProvider or a
 * Packet subclass; PacketParserUtils looks providers up here when parsing.
 */
package com.telvirix.pn.provider;

import com.telvirix.pn.packet.Packet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {

	private static ProviderManager instance;
	private Map<String, Object> providers;

	private ProviderManager() {
		providers = new ConcurrentHashMap<String, Object>();
	}

	public static synchronized ProviderManager getInstance() {
		if (null == instance) {
			instance = new ProviderManager();
		}
		return instance;
	}

	/**
	 * Anything else, including null, is rejected before the put. A repeated key replaces the
	 * earlier provider, and the ConcurrentHashMap also rejects a null key.
	 */
	public void addPacketProvider(String key, Object provider) {
		if (!(provider instanceof PacketProvider)) {
			if (provider instanceof Class) {
				Class cl = (Class) provider;
				if (!Packet.class.isAssignableFrom(cl)) {
					throw new IllegalArgumentException(
							"Provider must be an PacketProvider or a Class instance.");
				}
			} else {
				throw new IllegalArgumentException(
						"Provider must be an PacketProvider or a Class instance.");
			}
		}

		this.providers.put(key, provider);
	}

	public Object getPacketProvider(String key) {
		return providers.get(key);
	}

	/**
	 * A read-only view that still reflects later additions and removals.
	 */
	public Collection<Object> getPacketProviders() {
		return Collections.unmodifiableCollection(providers.values());
	}

	public void removePacketProvider(String key) {
		this.providers.remove(key);
	}

}
