/*
 * A Forge network message with no payload: reading and writing both leave the buffer untouched.
 */
package garrano.voiceline.forge.message;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class EnableVoiceMessage implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {

    }

    @Override
    public void toBytes(ByteBuf buf) {

    }
}
