/*
 * Maintains an in-memory map of the current world and fills it a little on each call from the
 * chunks loaded around the player. The map is nested as regions of 8x8 ChunksChunk objects, each
 * holding 4x4 MapTile objects of 16x16 MapBlock pixels, so one region spans 32x32 game chunks. The
 * load method is the per-call entry point, and it calls updateStuff. updateStuff first applies any
 * world key that changeWorld left in newWorld. It then runs updateMap up to 512 times, and each
 * run advances a shared static cursor by one game chunk. Pixels take their colour type and biome
 * from the world, and block colours are averaged from textures behind two caches.
 */
package xaero.map;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockGlass;
import net.minecraft.block.BlockIce;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.BlockOre;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResource;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeColorHelper;
import net.minecraft.world.chunk.Chunk;

import xaero.map.gui.ChunksChunk;

public class MapLoader {
	public static int globalVersion = 1;
	/**
	 * Key of the world whose regions are in currentMap, or null when none is mapped; only
	 * updateWorld assigns it.
	 */
	public static String currentWorld = null;
	/**
	 * Pending world key written by changeWorld and applied by updateWorld on the next update.
	 */
	private static String newWorld = null;
	/**
	 * Part of the key for both the Multiplayer_ and Realms_ shapes; while it is null, those cases
	 * give no key at all.
	 */
	public static BlockPos currentSpawn = null;
	/**
	 * Recent [x, z] player positions, oldest first, capped at 32 entries.
	 */
	public static ArrayList<Double[]> footprints = new ArrayList();
	/**
	 * Counts down once per load call; a position is recorded only at 0, then reset to 1000, so one
	 * sample is taken every 1001 calls.
	 */
	public static int footprintsTimer = 0;
	/**
	 * Current light level taken from sun brightness; it is forced to 0 when lighting is off or
	 * only one level is configured.
	 */
	public static int lightLevel = 0;
	/**
	 * Read from settings on each world change and forced to 1 when lighting is off.
	 */
	public static int lightLevels;
	
	public static void load(World world, EntityPlayer player) {
		if(WorldMap.settings.footsteps && world != null && player != null) {
			if(footprintsTimer > 0) {
				footprintsTimer--;
			} else {
				// Only x and z are recorded; height is not kept.
				Double[] coords = {player.field_70165_t, player.field_70161_v};
				footprints.add(coords);
				if(footprints.size() > 32) {
					footprints.remove(0);
				}

				footprintsTimer = 1000;
			}
		}
		updateStuff(world, player);
	}
	
	/**
	 * Dimensions whose type name is in this list are never mapped; while the player is in one, the
	 * map keeps the previous dimension's name.
	 */
	private static String[] dimensionsToIgnore = {"FZHammer"};
	
	public static boolean ignoreWorld(World world) {
		for(int i = 0; i < dimensionsToIgnore.length; i++)
			if(dimensionsToIgnore[i].equals(world.field_73011_w.func_186058_p().func_186065_b())) return true;
		return false;
	}
	
	private static String lastDimension = null;
	
	/**
	 * Returns the provider's save folder and remembers it. For an ignored dimension it returns the
	 * last remembered folder instead (null if there is none yet), so entering one does not change
	 * the world key.
	 */
	private static String getDimensionName(World world) {
		if(ignoreWorld(world)) {
			return lastDimension;
		}
		lastDimension = world.field_73011_w.getSaveFolder();
		return world.field_73011_w.getSaveFolder();
	}
	
	public static Field selectedField = null;
	/**
	 * Builds the pending world key from the connection kind, or null when none applies. The save
	 * name has "_" escaped as "^us^" so that "_" stays a clean separator. The Multiplayer_ and
	 * Realms_ shapes end with "_mw" and the spawn coordinates shifted right by 6, which groups
	 * spawns into 64-block cells. For example, a spawn of (100, 70, -30) gives "_mw1,1,-1", since
	 * the arithmetic shift rounds toward negative infinity.
	 */
	public static synchronized void changeWorld(World world) {
		if(world == null) {
			currentSpawn = null;
			newWorld = null;
			return;
		}
		Minecraft mc = Minecraft.func_71410_x();
		if(mc.func_71401_C() != null) {
			newWorld = mc.func_71401_C().func_71270_I().replaceAll("_", "^us^") + "_" + getDimensionName(world);
		} else if(mc.func_147104_D() != null && currentSpawn != null) {
			String serverIP = mc.func_147104_D().field_78845_b;
			if(serverIP.contains(":")) serverIP = serverIP.substring(0, serverIP.indexOf(":")); //drop the port
			// Once the port is dropped, any colons left over become a section sign, so the key
			// holds no colons.
			newWorld = "Multiplayer_" + serverIP.replaceAll(":", "\u00a7") + "_" + getDimensionName(world) + "_mw" + (currentSpawn.func_177958_n() >> 6) + "," + (currentSpawn.func_177956_o() >> 6) + "," + (currentSpawn.func_177952_p() >> 6);
		} else if(mc.func_181540_al() && Events.latestRealm != null && currentSpawn != null) {
			newWorld = "Realms_" + Events.latestRealm.ownerUUID + "." + Events.latestRealm.id + "_" + getDimensionName(world) + "_mw" + (currentSpawn.func_177958_n() >> 6) + "," + (currentSpawn.func_177956_o() >> 6) + "," + (currentSpawn.func_177952_p() >> 6);
		} else {
			newWorld = null;
		}
	}
	/**
	 * GL texture ids queued when regions are dropped on a world change; this class only ever adds
	 * to the list.
	 */
	public static ArrayList<Integer> texturesToDelete = new ArrayList();
	private static void updateWorld(EntityPlayer player) {
		// newWorld is read once, so the comparison and the assignment below use the same value
		// even if changeWorld runs in between.
		String changingTo = newWorld;
		if((currentWorld == null && changingTo != null) || (currentWorld != null && !currentWorld.equals(changingTo))) {
			// Only regions that are changed and in loadState 2 are queued for saving; every other
			// region is dropped without a save.
			MapSaveLoad.toSave.clear();
			synchronized(currentMap) {
				Iterator<Hashtable<Integer, MapRegion>> iter = currentMap.values().iterator();
				while(iter.hasNext()) {
					Hashtable<Integer, MapRegion> column = iter.next();
					Iterator<MapRegion> iter2 = column.values().iterator();
					while(iter2.hasNext()) {
						MapRegion toUnload = iter2.next();
						if(toUnload.changed && toUnload.loadState == 2) {
							MapSaveLoad.toSave.add(toUnload);
							for(int x2 = 0; x2 < toUnload.chunks.length; x2++) {
								for(int z2 = 0; z2 < toUnload.chunks.length; z2++) {
									ChunksChunk chunk = toUnload.chunks[x2][z2];
									if(chunk != null)
										for(int i = 0; i < chunk.glTexture16.length; i++)
											if(chunk.glTexture16[i] != -1) {
												texturesToDelete.add(chunk.glTexture16[i]);
												texturesToDelete.add(chunk.glTexture8[i]);
											}
								}
							}
						}
					}
				}
				currentMap.clear();
			}
			// Pending loads are kept when moving into another world, but discarded when leaving to
			// no world.
			if(changingTo == null) MapSaveLoad.toLoad.clear();
			footprints.clear();
			currentWorld = changingTo;
			// Forces cave detection to run again in the new world.
			caveStart = -1;
			lightLevels = WorldMap.settings.getLightLevelsSetting();
			if(!WorldMap.settings.lighting) lightLevels = 1;
			MapSaveLoad.startLoadingOvertime(currentWorld, player);
			if(WorldMap.settings.debug) System.out.println("World changed to: " + currentWorld);
		}
	}
	/**
	 * Keyed by regionX, then regionZ. Each region lookup in this class locks on this outer table.
	 */
	public static Hashtable<Integer, Hashtable<Integer, MapRegion>> currentMap = new Hashtable();
	/**
	 * X and Z are the cursor's offset, in tile chunks, from the corner of the scan grid; each runs
	 * from 0 to 2 * distanceInTileChunks.
	 */
	private static int X = 0;
	private static int Z = 0;
	/**
	 * Cached player chunk; it is refreshed only when the inner cursor is back at 0,0, so one tile
	 * chunk is scanned against a stable centre.
	 */
	private static int playerChunkX;
	private static int playerChunkZ;
	/**
	 * Game chunk inside the current tile chunk, with each coordinate in 0..3.
	 */
	private static int insideX = 0;
	private static int insideZ = 0;
	/**
	 * Number of full scan passes completed; every fifth pass allows existing tiles to be re-read.
	 */
	public static long updateCounter =  0;
	/**
	 * -1 means columns are scanned from their surface. Otherwise it is the fixed height that every
	 * column scan starts from.
	 */
	private static int caveStart = -1;
	public static void updateStuff(World world, EntityPlayer player) {
		// changeWorld(null) clears newWorld, so the updateWorld call below drops the whole map.
		if(world == null && currentWorld != null){
			if(WorldMap.settings.debug) System.out.println("LEFT WORLD");
			try {
				changeWorld(world);
			} catch(Exception e){System.out.println("Unable to leave a world and set it to null..."); e.printStackTrace();}
		}
		updateWorld(player);
		if(world == null || player == null || ignoreWorld(world)) return;
		MapSaveLoad.sortOvertime(player);
		
		// An option value minus one, measured in chunks; it sets how far around the player chunks
		// are read.
		int loadDistance = Minecraft.func_71410_x().field_71474_y.field_151451_c-1;
		
		synchronized(world) {
			// Brightness is rounded to one decimal place before conversion, so small changes keep
			// the same level.
			int currentLight = Misc.floatToLightLevel((float) Misc.round(world.getSunBrightnessFactor(1.0F), 1));
			if(!WorldMap.settings.lighting || lightLevels == 1)
				currentLight = 0;
			if(currentLight != lightLevel) {
				lightLevel = currentLight;
			}
			// Runs once per world, and only when the world is less than 256 high. If column 0,0 of
			// the player's chunk reads within 16 of that height, every scan then starts just below
			// the top of the world.
			if(caveStart == -1 && world.func_72940_L() < 256) {
				Chunk chunk = world.func_175726_f(player.func_180425_c());
				if(chunk != null && Math.abs(chunk.func_76611_b(0, 0) - world.func_72940_L()) < 16)
					caveStart = world.func_72940_L()-1;
			}
			
			try {
				//the player's chunk is only re-read at the start of a tile chunk
				if(insideX == 0 && insideZ == 0) {
					playerChunkX = ((int)Math.floor(player.field_70165_t)) >> 4;
					playerChunkZ = ((int)Math.floor(player.field_70161_v)) >> 4;
				}
					
				// Each batch ends as soon as updateMap returns true; see updateMap for which steps
				// return false.
				for(int perLoop = 512; perLoop > 0; perLoop--) {
					if(updateMap(world, loadDistance)) break;	
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the column when it is missing, and replaces any region already stored at the same
	 * coordinates.
	 */
	public static void setMapRegion(MapRegion region) {
		synchronized(currentMap) {
			Hashtable<Integer, MapRegion> regionColumn = currentMap.get(region.regionX);
			if(regionColumn == null) {
				regionColumn = new Hashtable();
				currentMap.put(region.regionX, regionColumn);
			}
			regionColumn.put(region.regionZ, region);
		}
	}

	/**
	 * Only the region entry is removed; its column stays in the table even when it becomes empty.
	 */
	public static void removeMapRegion(MapRegion region) {
		synchronized(currentMap) {
			Hashtable<Integer, MapRegion> regionColumn = currentMap.get(region.regionX);
			if(regionColumn == null) {
				return;
			}
			regionColumn.remove(region.regionZ);
		}
	}
	
	/**
	 * With create false this method never changes the map and returns null when either level is
	 * missing; with create true it adds a new MapRegion for worldString.
	 */
	public static MapRegion getMapRegion(String worldString, int regX, int regZ, boolean create) {
		synchronized(currentMap) {
			Hashtable<Integer, MapRegion> regionColumn = currentMap.get(regX);
			if(regionColumn == null) {
				if(!create)
					return null;
				regionColumn = new Hashtable();
				currentMap.put(regX, regionColumn);
			}
			MapRegion region = regionColumn.get(regZ);
			if(region == null) {
				if(!create)
					return null;
				region = new MapRegion(worldString, regX, regZ);
				regionColumn.put(regZ, region);
			}
			return region;
		}
	}
	
	/**
	 * Shift and mask also handle negative coordinates: chunkX -1 gives region -1 and local index
	 * 7.
	 */
	public static ChunksChunk getMapChunk(String worldString, int chunkX, int chunkZ, boolean create) {
		int regionX = chunkX >> 3;
		int regionZ = chunkZ >> 3;
		MapRegion region = getMapRegion(worldString, regionX, regionZ, create);
		if(region == null)
			return null;
		int localChunkX = chunkX & 7;
		int localChunkZ = chunkZ & 7;
		ChunksChunk chunk = region.chunks[localChunkX][localChunkZ];
		if(chunk == null) {
			if(!create)
				return null;
			chunk = new ChunksChunk(region, chunkX, chunkZ);
			region.chunks[localChunkX][localChunkZ] = chunk;
		}
		return chunk;
	}
	
	/**
	 * x and z are game-chunk coordinates. x >> 2 picks the tile chunk and x & 3 picks the tile
	 * inside it. With create false, a missing tile returns null even when its chunk exists.
	 */
	public static MapTile getMapTile(String worldString, int x, int z, boolean create) {
		ChunksChunk chunk = getMapChunk(worldString, x >> 2, z >> 2, create);
		if(chunk == null)
			return null;
		int tileX = x & 3;
		int tileZ = z & 3;
		MapTile tile = chunk.tiles[tileX][tileZ];
		if(tile == null && create) {
			tile = new MapTile(x, z);
			chunk.tiles[tileX][tileZ] = tile;
		}
		return tile;
	}
	
	public static boolean updatingMap = false;
	/**
	 * Performs one cursor step and returns true when the caller's batch should stop. Only a
	 * loaded, connected chunk whose tile needs no work returns false. A batch therefore skips past
	 * such tiles and stops after reading any tile, after any out-of-range or unloaded chunk, after
	 * any region that isn't ready, or at the end of a pass.
	 */
	public static boolean updateMap(World world, int distance) {
			if(currentWorld == null || (!WorldMap.settings.updateChunks && !WorldMap.settings.loadChunks)) return true;
			
			// Missing tiles are always loaded when loadChunks is on. Existing tiles are re-read
			// only when updateChunks is on and updateCounter is a multiple of 5.
			boolean onlyLoad = (WorldMap.settings.loadChunks && (!WorldMap.settings.updateChunks || updateCounter % 5 != 0));
			
			boolean sleep = true;
			
			int playerTileChunkX = playerChunkX >> 2;
			int playerTileChunkZ = playerChunkZ >> 2;
			// Grid radius in tile chunks, computed from the X axis only. Example: playerChunkX 10
			// and distance 7 give 2 - (3 >> 2) = 2, so X runs 0..4 over tile chunks 0..4, which
			// are game chunks 0..19 and cover the needed range 3..17.
			int distanceInTileChunks = playerTileChunkX - ((playerChunkX - distance) >> 2);
			int tileChunkX = playerTileChunkX - distanceInTileChunks + X;
			int tileChunkZ = playerTileChunkZ - distanceInTileChunks + Z;
			
			ChunksChunk tileChunk = getMapChunk(currentWorld, tileChunkX, tileChunkZ, true);
			MapRegion region = tileChunk.inRegion;
			boolean regionIsResting;
			synchronized(region) {
				// Regions in loadState 1 or 3 are left alone this step. Any other state marks the
				// region changed, so it is saved on a world change.
				regionIsResting = region.loadState != 3 && region.loadState != 1;
				if(regionIsResting) {
					region.changed = true;
					// States 0 and 4 ask MapSaveLoad for a load. Otherwise a tile chunk still in
					// state 0 is moved to 2 so that it can be scanned.
					if(region.loadState == 0 || region.loadState == 4)
						MapSaveLoad.requestLoad(region, "loading to this region");
					else if(tileChunk.loadState == 0)
						tileChunk.loadState = 2;
				}
			}
			// Work happens only once the tile chunk is in state 2 and toReload16 returns -1 for
			// the current light level.
			if(regionIsResting && tileChunk.loadState == 2 && tileChunk.toReload16(lightLevel) == -1) {
				MapRegion prevRegion = null;
				//(tileChunkZ & 7) == 0 -> the chunk is on the top edge of its region, the one above is in the previous region
				if(!tileChunk.success && (tileChunkZ & 7) == 0) {
					int regX = region.regionX;
					int regZ = region.regionZ - 1;
					prevRegion = getMapRegion(currentWorld, regX, regZ, false);
					// When the chunk in row 7 of the region above is missing or not in state 2,
					// that region is created and, if a save for it exists, a load is requested.
					// prevRegion is then always non-null when it is passed to findPrevTile.
					if(prevRegion == null || prevRegion.chunks[tileChunkX & 7][7] == null || prevRegion.chunks[tileChunkX & 7][7].loadState != 2) {
						prevRegion = getMapRegion(currentWorld, regX, regZ, true);
						synchronized(prevRegion) {
							if(prevRegion.loadState != 1 && prevRegion.loadState != 2 && MapSaveLoad.saveExists(prevRegion)) {
								MapSaveLoad.requestLoad(prevRegion, "previous region needed");							
								
								prevRegion.changed = true;
							}
						}
					}
				}
				int chunkX = tileChunkX * 4 + insideX;
				// Tile chunk coordinates times 4, plus the inner cursor, give the game chunk being
				// scanned.
				int chunkZ = tileChunkZ * 4 + insideZ;
				// Range from playerChunk - distance to playerChunk + distance, both included.
				// Chunks outside it are skipped, but the cursor still advances.
				if(chunkX < playerChunkX - distance || chunkX > playerChunkX + distance || chunkZ < playerChunkZ - distance || chunkZ > playerChunkZ + distance) {
					
				} else {
					Chunk chunk;
					// Only chunks that exist and for which func_177410_o returns true are read.
					if((chunk = world.func_72964_e(chunkX, chunkZ)) != null && chunk.func_177410_o()) {
						
						// A chunk counts only if at least one of its eight neighbours passes the
						// same test; isolated chunks are skipped.
						boolean connectedToOthers = false;
						
						for(int i = -1; i < 2; i++) {
							for(int z = -1; z < 2; z++) {
								if(i == 0 && z == 0) continue;
								Chunk connectedChunk = world.func_72964_e(chunkX + i, chunkZ + z);
								if(connectedChunk != null && connectedChunk.func_177410_o()) {
									connectedToOthers = true;
									break;
								}
							}
							if(connectedToOthers) break;
						}
						
						if(connectedToOthers) {
							MapTile mapTile = tileChunk.tiles[insideX][insideZ];
							if((mapTile == null && WorldMap.settings.loadChunks) || (mapTile != null && WorldMap.settings.updateChunks && !onlyLoad)) {
								if(mapTile == null) mapTile = new MapTile(chunkX, chunkZ);
								// prevTile is looked up once per tile and then kept for later
								// re-reads.
								if(mapTile.prevTile == null)
									tileChunk.findPrevTile(currentWorld, prevRegion, mapTile, insideX, insideZ);
								for(int x = 0; x < 16; x++)
									for(int z = 0; z < 16; z++) {
										MapBlock pixel = new MapBlock();										
										// The scan starts 3 above the value func_176611_b gives
										// for the column; in cave mode it starts at caveStart.
										int startHeight = chunk.func_76611_b(x, z) + 3;
										if(caveStart != -1) startHeight = caveStart;
										
										loadPixel(world, pixel, chunk, x, z, startHeight, 0, caveStart != -1);
										MapBlock currentPixel = mapTile.pixels[x][z];
										// The height type depends on neighbouring pixels,
										// including pixels in prevTile, so it is fixed before the
										// comparison below.
										pixel.fixHeightType(world, x, z, mapTile.prevTile, mapTile, tileChunk);
										// tileChunk is marked changed only when a pixel actually
										// differs, so re-reads that find nothing new do not
										// rebuild buffers.
										if(!pixel.equals(currentPixel)) {
											mapTile.pixels[x][z] = pixel;
											tileChunk.changed = true;
										}
									}
								tileChunk.tiles[insideX][insideZ] = mapTile;
								// getBiomeAtPos reads only tiles marked loaded.
								mapTile.loaded = true;
								
							} else sleep = false;
						}
					}
				}
			}
			
			// The cursor advances insideZ fastest, then insideX, then Z, then X. Buffers are
			// rebuilt once per tile chunk, after all 16 of its game chunks are done, and a full
			// pass increments updateCounter.
			insideZ++;
			if(insideZ > 3) {
				insideZ = 0;
				insideX++;
				if(insideX > 3) {
					insideX = 0;
					if(tileChunk.changed) {
						tileChunk.updateBuffers(currentWorld, world);
						tileChunk.changed = false;
					}
					Z++;
					if(Z > distanceInTileChunks * 2) {
						Z = 0;
						X++;
						if(X > distanceInTileChunks * 2) {
							X = 0;
							updateCounter++;
							
							sleep = true;
						}
					}
				}
			}
			return sleep;
	}
	
	/**
	 * Stacked transparent blocks of the same state or texture colour merge into the top overlay
	 * and add up their opacity. The texture colour is looked up for a new overlay and when the
	 * state differs. parent.overlays must not be null here, and loadPixel always gives it a fresh
	 * list.
	 */
	public static void applyOverlay(MapBlock parent, int state, int[] biome, int opacity, byte light, boolean glowing) {
		Overlay overlay = null;
		if(parent.overlays != null && !parent.overlays.isEmpty()) {
			overlay = parent.overlays.get(parent.overlays.size() - 1);
		}
		Integer rgb = null;
		// When an overlay exists but its state differs, rgb is computed here and a new overlay
		// starts only if rgb differs from the last transparent colour. With no overlay, rgb stays
		// null and the next line computes it.
		if(overlay == null || (overlay.state != state && !(rgb = MapLoader.loadBlockColourFromTexture(state, true)).equals(previousTransparentBlockColour))) {
			previousTransparentBlockColour = rgb != null ? rgb : MapLoader.loadBlockColourFromTexture(state, true);
			overlay = new Overlay(parent, state, biome);
			parent.overlays.add(overlay);
			IBlockState blockState = Block.func_176220_d(state);
			// Liquids get intensity 2, ice gets 5 and every other block gets 1.
			overlay.intensity =  (blockState.func_177230_c()) instanceof BlockLiquid ? 2 : (blockState.func_177230_c()) instanceof BlockIce ? 5 : 1;
			overlay.light = light;
			overlay.glowing = glowing;
		}
		// Opacities add up; for example, two stacked blocks of the same state with opacity 3 each
		// give an overlay opacity of 6.
		overlay.opacity += opacity;
	}
	
	/**
	 * Averages the colour over the 3x3 columns around pos, using biome ids stored in loaded map
	 * tiles rather than in the world. Type 0 and type 1 use the biome's func_180627_b and
	 * func_180625_c, and any other type uses the water colour multiplier. Columns with no loaded
	 * tile are skipped. An id with no biome counts as black. Example: with 6 usable columns, each
	 * channel sum is divided by 6 with integer truncation.
	 */
	public static int getBiomeColor(String worldString, int type, BlockPos pos) {
		int redSum = 0;
		int greenSum = 0;
		int blueSum = 0;
		int total = 0;
		Iterator<BlockPos.MutableBlockPos> iter = BlockPos.func_177975_b(pos.func_177982_a(-1, 0, -1), pos.func_177982_a(1, 0, 1)).iterator();
		while(iter.hasNext()) {
			BlockPos.MutableBlockPos mutablePos = iter.next();
			int biomeId = getBiomeAtPos(worldString, mutablePos);
			if (biomeId != -1) {
				int colour = 0;
				Biome gen = Biome.func_150568_d(biomeId);
				if(gen != null)
					if(type == 0)
						colour = gen.func_180627_b(mutablePos);
					else if(type == 1)
						colour = gen.func_180625_c(mutablePos);
					else
						colour = gen.getWaterColorMultiplier();
				redSum += (colour >> 16) & 0xFF;
				greenSum += (colour >> 8) & 0xFF;
				blueSum += colour & 0xFF;
				total++;
			}
		}
		// Returns 0 when no column around pos has a loaded tile.
		if(total == 0) return 0;
		return ((redSum / total) & 0xFF) << 16 | ((greenSum / total) & 0xFF) << 8 | (blueSum / total) & 0xFF;
	}
	
	/**
	 * pos is a block position; >> 4 selects the tile and & 0xF selects the pixel within it.
	 * Returns -1 when the tile is missing or not loaded.
	 */
	public static int getBiomeAtPos(String worldString, BlockPos pos) {
		MapTile tile = getMapTile(worldString, pos.func_177958_n() >> 4, pos.func_177952_p() >> 4, false);
		if(tile != null && tile.loaded)
			return tile.pixels[pos.func_177958_n() & 0xF][pos.func_177952_p() & 0xF].biome;
		return -1;
	}
	
	public static boolean isGlowing(IBlockState state) {
		// Returns true when func_185906_d gives 0.5 or more.
		return state.func_185906_d() >= 0.5;
	}
	
	/**
	 * Carries the last transparent texture colour between applyOverlay calls for one pixel;
	 * loadPixel resets it before each column.
	 */
	private static Integer previousTransparentBlockColour = null;
	/**
	 * Scans the column from highY down to lowY. Translucent blocks and liquids are stacked as
	 * overlays, and the scan stops at the first visible block that is not one of the three
	 * excluded ones. In cave mode, blocks are ignored until the first air, so the solid ceiling is
	 * skipped. If no such block is found, the pixel keeps state 0, height highY and heightType 3.
	 */
	public static void loadPixel(World world, MapBlock pixel, Chunk bchunk, int insideX, int insideZ, int highY, int lowY, boolean cave) {
		pixel.overlays = new ArrayList();
		pixel.colourType = 0;
		pixel.biome = -1;
		pixel.state = 0;
		pixel.heightType = 3;
		pixel.height = (short) highY;
		pixel.light = 0;
		pixel.glowing = false;
		previousTransparentBlockColour = null;
		boolean underair = !cave;
		int[] overlayBiome = null;
		for(int h = highY; h >= lowY; h--) {
			BlockPos localPos = new BlockPos(insideX, h, insideZ);
			IBlockState state = bchunk.func_177435_g(localPos);
			Block block = state.func_177230_c();
			if(block instanceof BlockAir) {
				underair = true;
				continue;
			} else if(!underair) {
				continue;
			}
			
			BlockPos globalPos = new BlockPos((bchunk.field_76635_g * 16) + insideX, h, (bchunk.field_76647_h * 16) + insideZ);
			// Block light is read from the position one above, clamped to 255 so that the top
			// layer stays in range.
			byte light = (byte) (bchunk.func_177413_a(EnumSkyBlock.BLOCK, new BlockPos(insideX, Math.min(h + 1, 255), insideZ)));
			
			{
				// A liquid counts as an overlay only when its opacity is neither 0 nor 255;
				// translucent-layer blocks and glass are always overlays.
				if(
				((block instanceof BlockLiquid) &&
				(block.getLightOpacity(state, bchunk.func_177412_p(), globalPos) != 255 &&
				block.getLightOpacity(state, bchunk.func_177412_p(), globalPos) != 0))
				||
				(block.func_180664_k() == BlockRenderLayer.TRANSLUCENT || block instanceof BlockGlass)	
				 ){
					// The biome colour is taken from the topmost overlay block and reused for
					// every overlay below it in the same column.
					if(overlayBiome == null) {
						overlayBiome = getOverlayBiomeColour(world, state, globalPos);
					}
					MapLoader.applyOverlay(pixel, Block.func_176210_f(state), overlayBiome, block.getLightOpacity(state, bchunk.func_177412_p(), globalPos), light, isGlowing(state));
				} else {
					if((
						       state.func_185901_i() != EnumBlockRenderType.INVISIBLE
						       && state.func_177230_c() != Blocks.field_150478_aa
						       && state.func_177230_c() != Blocks.field_150329_H
						       && state.func_177230_c() != Blocks.field_150398_cm
						))
					{
						pixel.state = Block.func_176210_f(state);
						pixel.height = (short) h;
						int[] biomeStuff = getBlockBiomeColour(world, state, globalPos);
						pixel.colourType = (byte) biomeStuff[0];
						if(biomeStuff[1] != -1)
							pixel.biome = biomeStuff[1];
						pixel.customColour = biomeStuff[2];
						pixel.light = light;
						pixel.glowing = isGlowing(state);
						// Glowing blocks are never treated as cave blocks.
						pixel.caveBlock = cave && !pixel.glowing;
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Returns [colourType, biomeId, customColour]. A tint of 16777215 or -1 leaves the defaults
	 * {0, -1, 0}. A matching grass colour gives type 1, a matching foliage colour gives type 2,
	 * and any other tint gives type 3 with the tint stored. Types 1 to 3 also record the biome id.
	 */
	public static int[] getBlockBiomeColour(World world, IBlockState state, BlockPos pos) {
		int[] result = {0, -1, 0};
		int customColour = Minecraft.func_71410_x().func_184125_al().func_186724_a(state, world, pos, 0);
		if(customColour != 16777215 && customColour != -1) {
			int grassColour = BiomeColorHelper.func_180286_a(world, pos);
			if(customColour == grassColour)
				result[0] = 1;
			else {
				int foliageColour = BiomeColorHelper.func_180287_b(world, pos);
				if(customColour == foliageColour)
					result[0] = 2;
				else {
					result[0] = 3;
					result[2] = customColour;
				}
			}
			Biome biome = world.func_180494_b(pos);
			result[1] = Biome.func_185362_a(biome);
		}
		return result;
	}
	
	/**
	 * Uses the same layout as getBlockBiomeColour: type 1 with a biome id when the tint equals the
	 * water colour, or type 2 with the raw tint otherwise.
	 */
	public static int[] getOverlayBiomeColour(World world, IBlockState state, BlockPos pos) {
		int[] result = {0, -1, 0};
		int customColour = Minecraft.func_71410_x().func_184125_al().func_186724_a(state, world, pos, 0);
		if(customColour != 16777215 && customColour != -1) {
			int waterColour = BiomeColorHelper.func_180288_c(world, pos);
			if(customColour == waterColour) {
				result[0] = 1;
				Biome biome = world.func_180494_b(pos);
				result[1] = Biome.func_185362_a(biome);		
			} else {
				result[0] = 2;
				result[2] = customColour;
			}
		}
		return result;
	}

	/**
	 * When set, the next loadBlockColourFromTexture call empties both caches and clears the flag.
	 */
	public static boolean clearCachedColours = false;
	/**
	 * textureColours is keyed by texture name and blockColours by state id, so states that share a
	 * texture read the image only once.
	 */
	public static HashMap<String, Integer> textureColours = new HashMap();
	public static HashMap<Integer, Integer> blockColours = new HashMap();
	/**
	 * With convert true, the sprite of the first up-facing quad is used when there is one;
	 * otherwise func_178122_a supplies the sprite. Ores other than field_150449_bY use the stone
	 * texture. The colour is the average of an 8x8 grid of samples, with alpha forced to 0xFF. A
	 * missing file with convert true retries once with convert false. Other failures fall back to
	 * the material colour and cache it.
	 */
	public static int loadBlockColourFromTexture(int stateId, boolean convert) {
		if(clearCachedColours) {
			textureColours.clear();
			blockColours.clear();
			clearCachedColours = false;
			if(WorldMap.settings.debug) System.out.println("Xaero's World Map cache cleared!");
		}
		Integer colour = blockColours.get(stateId);
		int total;
		int red = 0;
		int green = 0;
	    int blue = 0;
		IBlockState state = Block.func_176220_d(stateId);
		Block b = state.func_177230_c();
		if(colour == null) {
			String name = null;
			try {
				List<BakedQuad> upQuads = null;
				if(convert)
					upQuads = Minecraft.func_71410_x().func_175602_ab().func_175023_a().func_178125_b(state).func_188616_a(state, EnumFacing.UP, 0L);
				TextureAtlasSprite texture;
				if(upQuads != null && !upQuads.isEmpty()) {
					texture = upQuads.get(0).func_187508_a();
				} else {
					texture = Minecraft.func_71410_x().func_175602_ab().func_175023_a().func_178122_a(state);
				}
				name = texture.func_94215_i() + ".png";
				if((b instanceof BlockOre) && b != Blocks.field_150449_bY) name = "minecraft:blocks/stone.png";
				colour = -1;
					String[] args = name.split(":");
					// A name without a namespace is given "minecraft".
					if(args.length < 2) args = new String[]{"minecraft", args[0]};
					Integer cachedColour = textureColours.get(name);
					if(cachedColour == null) {
						ResourceLocation location = new ResourceLocation(args[0], "textures/" + args[1]);
					 	IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(location);
					    InputStream input = resource.func_110527_b();
					    BufferedImage img = TextureUtil.func_177053_a(input);
				
					    red = 0;
					    green = 0;
					    blue = 0;
					    // total starts at the 64 samples and loses one for each empty sample. For
					    // example, a 16-pixel texture gives diff 2, and if 16 samples are 0, the
					    // sums are divided by 48.
					    total = 64;
				
				
					    int tw = img.getWidth();
					    // A texture narrower than 8 pixels gives diff 0, so all 64 samples read
					    // pixel 0,0.
					    int diff = tw / 8;
						//average of an 8x8 sample grid, fully transparent samples skipped
						for(int i = 0; i < 8; i++) {
							for(int j = 0; j < 8; j++) {
								int rgb = img.getRGB(i * diff, j * diff);
								if(rgb == 0) total--;
								else {
						        	red += (rgb >> 16) & 0xFF;
						        	green += (rgb >> 8) & 0xFF;
						        	blue += rgb & 0xFF;
								}
							}
						}
						input.close();
						// When every sample is empty, the result is opaque black instead of a
						// division by zero.
						if(total == 0) total = 1;
					    red /= total;
					    green /= total;
					    blue /= total;
						colour = 0xFF << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
						textureColours.put(name, colour);
					} else colour = cachedColour;
			} catch(FileNotFoundException e) {
				if (convert)
					return loadBlockColourFromTexture(stateId, false);
				else {
					colour = state.func_185909_g().field_76291_p;
					if(name != null) textureColours.put(name, colour);
					System.out.println("Block file not found: " + Block.field_149771_c.func_177774_c(b));
				}
			} catch(Exception e) {
				colour = state.func_185909_g().field_76291_p;
				if(name != null) textureColours.put(name, colour);
				System.out.println("Block " + Block.field_149771_c.func_177774_c(b) + " has no texture, using material colour.");
			}
			if(colour != null)
				blockColours.put(stateId, colour);
		}
		return colour;
	}
	
}
