package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in for the game's render type (class_1921): a pipeline and buffer settings; a draw makes a render pass. */
public class class_1921 {
    private final String name;
    private final int bufferSize;
    private final boolean canConsolidate;
    private final boolean sortOnUpload;
    private final RenderPipeline pipeline;
    private class_12247 field_64013 = new class_12247();

    public class_1921(String name, int bufferSize, boolean canConsolidate, boolean sortOnUpload, RenderPipeline pipeline) {
        this.name = name;
        this.bufferSize = bufferSize;
        this.canConsolidate = canConsolidate;
        this.sortOnUpload = sortOnUpload;
        this.pipeline = pipeline;
    }

    public int method_22722() {
        return bufferSize;
    }

    public VertexFormat method_23033() {
        // Fixed here; the game reads it from the pipeline.
        return VertexFormat.POSITION;
    }

    public VertexFormat.Mode method_23031() {
        return VertexFormat.Mode.QUADS;
    }

    public boolean method_43332() {
        return canConsolidate;
    }

    public boolean method_60894() {
        return sortOnUpload;
    }

    public RenderPipeline method_73243() {
        return pipeline;
    }

    /**
     * Only records the mesh; the game's draw also uploads it and binds the pipeline.
     */
    public void method_60895(class_9801 meshData) {
        RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(name);
        RenderSystem.bindDefaultUniforms(renderPass);
        renderPass.draw(meshData);
    }
}
