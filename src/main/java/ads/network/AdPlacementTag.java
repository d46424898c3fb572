package ads.network;

// Marker interface.
public interface AdPlacementTag {
}
