// Stand-in for Forge (the mod loader), written from the mod's calls alone; not Forge's code.
package net.minecraftforge.common.config;

import java.util.Properties;

public class Property {
    private final Properties values;
    private final String key;

    Property(Properties values, String key) {
        this.values = values;
        this.key = key;
    }

    public int getInt() {
        // A non-numeric value throws here, whereas Forge's getInt falls back to the default.
        return Integer.parseInt(getString());
    }

    public String getString() {
        return values.getProperty(key);
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(getString());
    }

    public void set(int value) {
        set(String.valueOf(value));
    }

    public void set(boolean value) {
        set(String.valueOf(value));
    }

    public void set(String value) {
        values.setProperty(key, value);
    }
}
