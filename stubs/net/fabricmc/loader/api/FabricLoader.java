// Stand-in for the Fabric loader: the config folder of the default game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public interface FabricLoader {
    static FabricLoader getInstance() {
        // Always user.home/.minecraft/config here; Fabric's loader uses the config folder of the
        // game directory it was launched with.
        return () -> Paths.get(System.getProperty("user.home"), ".minecraft", "config");
    }

    Path getConfigDir();
}
