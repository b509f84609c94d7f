public class AnimationsRoot {
}
