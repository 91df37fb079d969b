// Stand-in for the Bukkit server (stubs/): one section of a YAML configuration.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    /** The keys directly under this section, in file order (deep listing is not supported). */
    Set<String> getKeys(boolean deep);

    List<String> getStringList(String path);
}
