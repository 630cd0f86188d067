/*
 * Concrete subclass that adds no fields, so it carries only the server-load flag inherited from
 * ResponseBaseEntity.
 */
package com.zalvoza.com.assistant.model;

public class RegisterResponseModel extends ResponseBaseEntity {
	@Override
	public String toString() {
		return null;
	}
}
