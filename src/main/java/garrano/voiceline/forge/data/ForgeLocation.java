package garrano.voiceline.forge.data;

/**
 * Where a speaker stands; Speaker.updateLocation takes it, and nothing reads it yet.
 */
public class ForgeLocation {
}
