// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.configuration.file;

import java.util.Map;

/** The top-level settings of a YAML file. */
public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value != null ? value.toString() : def;
    }
}
