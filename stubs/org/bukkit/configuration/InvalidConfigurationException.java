// Stand-in for the Bukkit server (stubs/): a configuration file that is not valid YAML.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
