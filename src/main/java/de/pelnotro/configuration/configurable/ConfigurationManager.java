/*
 * Syncs annotated static fields of registered classes with their YAML files. For each public
 * static field marked Configurable, the field's current value becomes the default at its path. The
 * file is reloaded and saved, and the value found at that path is written back into the field. A
 * Header on the class sets the file header. registerClass must come before reloadAll, or that
 * class is skipped.
 */
package de.pelnotro.configuration.configurable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationManager {
	/**
	 * Kept in registration order; registering a class twice processes it twice.
	 */
	private List<Collection> content = new ArrayList<>();
	
	public void registerClass(Class<?> clazz, ConfigurationFile configfile) {
		this.content.add(new Collection(clazz, configfile));
	}
	
	public void reloadAll() {
		// Each field has its own try, so a reflection failure skips only that field.
		for(Collection collections : this.content) {
		    // Without a Header annotation, shouldUse stays false, so the null content is never
		    // applied.
		    HeaderCollection hc = new HeaderCollection(false, null);
			if(collections.getClazz().isAnnotationPresent(Header.class)) {
			    hc = new HeaderCollection(true, collections.getClazz().getAnnotation(Header.class).value());
            }
		    Field[] fields = collections.getClazz().getDeclaredFields();
			// Walks fields from last to first, so i is always one above the index used.
			for(int i = fields.length; i > 0; i--) {
				// Annotated fields that are not both public and static are skipped without notice.
				if(java.lang.reflect.Modifier.isPublic(fields[i - 1].getModifiers()) && java.lang.reflect.Modifier.isStatic(fields[i - 1].getModifiers())) {
					try {
						if(fields[i - 1].isAnnotationPresent(Configurable.class)) {
							String path = fields[i - 1].getAnnotation(Configurable.class).path();
							// For a static field, the object argument is ignored.
							Object value = fields[i - 1].get(collections.getClazz());
							ConfigurationFile f = collections.getFile();
							if(value instanceof String) {
								String s = ((String) value).replaceAll("§", "&");
					 			value = s;
							}
							// Runs once per field, so every annotated field reloads and saves the
							// file.
							YamlConfiguration cfg = f.reload();
					 		cfg.options().copyDefaults(true);
					 		if(hc.shouldUse()) cfg.options().header(hc.getContent());
					 		cfg.addDefault(path, value);
							f.save();
							// Gets the file's value if one exists, otherwise the default just
							// added.
							Object realvalue = cfg.get(path);
							if (realvalue instanceof String) {
								String s = ((String) realvalue).replaceAll("&", "§");
								realvalue = s;
							}
							fields[i - 1].set(value, realvalue);
						}
					} catch (IllegalArgumentException | IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
