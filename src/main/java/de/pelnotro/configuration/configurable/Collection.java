/*
 * Pairs a class whose Configurable fields are synced with the ConfigurationFile that stores them,
 * one pair per registerClass call.
 */
package de.pelnotro.configuration.configurable;

public class Collection {
	private Class<?> clazz;
	private ConfigurationFile file;
	
	public Collection(Class<?> clazz, ConfigurationFile file) {
		this.clazz = clazz;
		this.file = file;
	}
	
	public ConfigurationFile getFile() {
		return file;
	}
	
	public Class<?> getClazz() {
		return clazz;
	}
}
