/*
 * Draws prepared text into vertex buffers taken from a XaeroBufferProvider. renderText stores the
 * pose stack, display mode, light coordinates and provider in fields, then lets the prepared text
 * visit this object. Each renderable passed to acceptRenderable chooses its render type from the
 * stored display mode and writes vertices using that stored state.
 */
package xaero.lib.client.graphics.font;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.renderer.rendertype.RenderType;

import xaero.lib.client.graphics.XaeroBufferProvider;

public class XaeroBufferFontRenderer implements Font.GlyphVisitor {
    private PoseStack poseStack;
    private Font.DisplayMode displayMode;
    private int lightCoords;
    private XaeroBufferProvider xaeroBufferProvider;

    public XaeroBufferFontRenderer() {
    }

    public void renderText(Font.PreparedText preparedText, PoseStack poseStack, Font.DisplayMode displayMode, int lightCoords, XaeroBufferProvider xaeroBufferProvider) {
        this.poseStack = poseStack;
        this.displayMode = displayMode;
        this.lightCoords = lightCoords;
        this.xaeroBufferProvider = xaeroBufferProvider;
        preparedText.visit(this);
    }

    /**
     * Depends on the fields that renderText sets. Outside a visit, it uses whatever state the last
     * call left, and before any call those fields are null.
     */
    public void acceptRenderable(TextRenderable renderable) {
        RenderType renderType = renderable.renderType(this.displayMode);
        VertexConsumer vertexConsumer = xaeroBufferProvider.getBuffer(renderType);
        // Uses the pose on top of the stack at the moment of each call.
        renderable.render(this.poseStack.last().pose(), vertexConsumer, this.lightCoords, false);
    }
}
