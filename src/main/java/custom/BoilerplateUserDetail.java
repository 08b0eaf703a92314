/*
 * Keeps the character fields the game passes in, together with the activity they came from. Until
 * user_detail runs, the text fields are empty.
 */
package custom;

import android.app.Activity;

/** The player's in-game character, as the game reports it. */
public class BoilerplateUserDetail {
    public Activity Activity_;
    public String serverId = "";
    public String serverName = "";
    public String characterName = "";
    public String characterLevel = "";
    public String characterId = "";

    public static BoilerplateUserDetail init() {
        return new BoilerplateUserDetail();
    }

    /**
     * Overwrites all six fields at once and stores each as given, nulls included.
     */
    public void user_detail(Activity Activity_, String serverId, String serverName, String characterName,
                            String characterLevel, String characterId) {
        this.Activity_ = Activity_;
        this.serverId = serverId;
        this.serverName = serverName;
        this.characterName = characterName;
        this.characterLevel = characterLevel;
        this.characterId = characterId;
    }
}
