package dormerix.particles;

public class CGDynamicObj
{
	public static void Initialize()
	{
	}

	public static void Uninitialize()
	{
	}

	public static void SetParticlePlanarObject(CGParticlePlanarObject pObj)
	{
	}

	public static void SetGlobalScale(float fScale)
	{
	}

	public static void CreateDynamicObjectTemplate(String szPath, String szName)
	{
	}

	public static CGDynamicObj CreateDynamicObject(String szName)
	{
		return null;
	}

	public static void DeleteDynamicObject(CGDynamicObj pObj)
	{
	}

	public static void AddToCurrentDynamics(String szName, float x, float y, float z)
	{
	}

	public static void StepCurrentDynamics(int nDeltaTimeInMs)
	{
	}

	public static void StopCurrentDynamics()
	{
	}

	public void SetInitMatrix()
	{
	}

	public void SetPosition(float x, float y, float z)
	{
	}

	public void Start()
	{
	}

	public void Stop()
	{
	}

	public void Update(int nDeltaTimeInMs)
	{
	}
}
