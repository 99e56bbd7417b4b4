/*
 * A Forge network message whose fromBytes and toBytes touch no bytes, so its body is empty.
 */
package garrano.voiceline.forge.message;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class VoiceMessage implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {


    }

    @Override
    public void toBytes(ByteBuf buf) {

    }
}
