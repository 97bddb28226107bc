/* Stand-in for the renderer's RenderPipeline: only a name here, as nothing is rendered on a GPU. */
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
