package app.builder;

/**
 * Passes itself as Glide TransitionOptions' first type argument and adds no members.
 */
public final class TypedBuilder<TranscodeType> extends com.bumptech.glide.TransitionOptions<TypedBuilder<TranscodeType>, TranscodeType> {
}
