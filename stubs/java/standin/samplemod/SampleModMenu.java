/* A sample mod (not a stand-in) that offers its settings screen through the "modmenu" entrypoint. */
package standin.samplemod;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class SampleModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new SampleSettingsScreen(parent);
    }
}
